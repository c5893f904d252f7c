/*
 * STAND-IN for the maker's Student Life Mobile API (part of com.jalladex.stubserver.StubServer): answers the calls of
 * SLMAPIWebServiceCaller. Login is a POST to /session/ with "Authorization: OToke <apikey>:<login>:<md5 password>";
 * the other calls carry "OSess <session id>" (or "OToke <apikey>" on the /ns_<resource>/ paths). Every resource path
 * /<resource>/[<id> | <start>;<end>] is served the same way from the ResourceStore: GET one or a list filtered by
 * the query parameters (paged with a Link header when it has "pagination"), POST adds (multipart files are kept and
 * served under /uploads), PUT changes, DELETE removes. The seed file holds the data, the users' passwords, the
 * resources owned by one user, and the fields a new item starts with.
 */
package com.jalladex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class SLMAPIHandler implements HttpHandler {

	/** query keys that select nothing: sent with every call, paging, or the place the list is seen from */
	private static final List<String> NON_FILTER_KEYS = java.util.Arrays.asList("ver", "lang", "integration_env_status", "pagination", "page", "latitude", "longitude");
	/** query keys that name one item: the answer is that item (404 without one), not a list */
	private static final List<String> LOOKUP_KEYS = java.util.Arrays.asList("deep_link_path");
	/** query keys searched for in every text field of an item */
	private static final List<String> SEARCH_KEYS = java.util.Arrays.asList("search_str", "name", "query");

	private final String apiKey;
	private final ResourceStore store;
	/** user id -> md5 hex of the password, as the app sends it */
	private final Map<String, String> passwordHashes = new HashMap<>();
	/** resource -> the fields a new item starts with, before those posted */
	private final JSONObject newItemTemplates;
	/** session id -> user */
	private final Map<String, JSONObject> sessions = new HashMap<>();
	/** the resources whose items belong to one user (user_id): only that user sees and changes them */
	private final List<String> ownedResources = new ArrayList<>();
	/** the resources anyone may use with the API key alone, before any login (a school and its personas, the device) */
	private final List<String> publicResources = new ArrayList<>();
	/** the resources a user or school has one of, read and changed at /<resource>/ without id (the user's onboarding, the app config) */
	private final List<String> singleResources = new ArrayList<>();
	/** file name -> content of the files posted as multipart forms */
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final String uploadsUrl;
	/** the resources whose POST answers 204 without content */
	private final List<String> noContentPosts = new ArrayList<>();
	/** liked_content_obj_type -> the resource of the liked items (whose liker_ids the likes keep) */
	private final JSONObject likedResources;

	SLMAPIHandler(final JSONObject seed, final String uploadsUrl) {
		this.uploadsUrl = uploadsUrl;
		apiKey = seed.optString("api_key");
		store = new ResourceStore(seed.optJSONObject("resources"));
		final JSONObject passwords = seed.optJSONObject("passwords");
		final Iterator<String> userIds = passwords == null ? null : passwords.keys();
		while (userIds != null && userIds.hasNext()) {
			final String userId = userIds.next();
			passwordHashes.put(userId, md5Hex(passwords.optString(userId)));
		}
		final JSONObject templates = seed.optJSONObject("new_item_templates");
		newItemTemplates = templates == null ? new JSONObject() : templates;
		final JSONObject liked = seed.optJSONObject("liked_content_obj_types");
		likedResources = liked == null ? new JSONObject() : liked;
		final JSONArray owned = seed.optJSONArray("owned_resources");
		for (int i = 0; owned != null && i < owned.length(); i++) {
			ownedResources.add(owned.optString(i));
		}
		final JSONArray open = seed.optJSONArray("public_resources");
		for (int i = 0; open != null && i < open.length(); i++) {
			publicResources.add(open.optString(i));
		}
		final JSONArray single = seed.optJSONArray("single_resources");
		for (int i = 0; single != null && i < single.length(); i++) {
			singleResources.add(single.optString(i));
		}
		final JSONArray noContent = seed.optJSONArray("no_content_posts");
		for (int i = 0; noContent != null && i < noContent.length(); i++) {
			noContentPosts.add(noContent.optString(i));
		}
	}

	@Override
	public synchronized void handle(final HttpExchange exchange) throws IOException {
		try {
			final String path = exchange.getRequestURI().getPath().substring(StubServer.API_PATH.length());
			final String[] parts = path.replaceFirst("^/", "").split("/", 2);
			String resource = parts[0];
			final String pathParam = parts.length > 1 ? StubServer.decode(parts[1]) : "";
			final String method = exchange.getRequestMethod();
			final String authorization = exchange.getRequestHeaders().getFirst("Authorization");

			if ("session".equals(resource) && "POST".equals(method)) {
				login(exchange, authorization);
				return;
			}

			final JSONObject user;
			if (resource.startsWith("ns_")) {
				resource = resource.substring(3);
				user = null;
				if (!("OToke " + apiKey).equals(authorization)) {
					StubServer.send(exchange, 401, "");
					return;
				}
			} else if (publicResources.contains(resource) && ("OToke " + apiKey).equals(authorization)) {
				user = null;
			} else {
				user = authorization != null && authorization.startsWith("OSess ") ? sessions.get(authorization.substring(6)) : null;
				if (user == null) {
					StubServer.send(exchange, 401, "");
					return;
				}
			}

			if ("session".equals(resource) && "DELETE".equals(method)) {
				sessions.remove(pathParam);
				StubServer.send(exchange, 204, "");
				return;
			}

			final Map<String, String> query = StubServer.parseQuery(exchange.getRequestURI().getRawQuery());
			switch (method) {
				case "GET":
					get(exchange, resource, pathParam, query, user);
					break;
				case "POST":
					final String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
					if (contentType != null && contentType.startsWith("multipart/form-data")) {
						upload(exchange, resource, contentType, StubServer.readBodyBytes(exchange), query, user);
					} else {
						post(exchange, resource, StubServer.readBody(exchange), query, user);
					}
					break;
				case "PUT":
					put(exchange, resource, pathParam, StubServer.readBody(exchange), user);
					break;
				case "DELETE":
					delete(exchange, resource, pathParam, StubServer.readBody(exchange), user);
					break;
				default:
					StubServer.send(exchange, 405, "");
			}
		} catch (final Exception e) {
			e.printStackTrace();
			StubServer.send(exchange, 500, String.valueOf(e.getMessage()));
		}
	}

	//================================================================================================================
	// session
	//================================================================================================================
	private void login(final HttpExchange exchange, final String authorization) throws Exception {
		// "OToke <apikey>:<login>:<password md5>"
		final String[] credentials = authorization == null || !authorization.startsWith("OToke ") ? new String[0] : authorization.substring(6).split(":");
		if (credentials.length < 3 || !apiKey.equals(credentials[0])) {
			StubServer.send(exchange, 403, "bad api key");
			return;
		}
		final String login = credentials[1];
		final String passwordHash = credentials[credentials.length - 1];
		for (final JSONObject user : store.collection("user")) {
			if (login.equalsIgnoreCase(user.optString("username")) || login.equalsIgnoreCase(user.optString("email"))) {
				final String expected = passwordHashes.get(String.valueOf(user.opt("id")));
				if (expected == null || !expected.equalsIgnoreCase(passwordHash)) {
					break;
				}
				final JSONObject session = new JSONObject();
				session.put("id", UUID.randomUUID().toString());
				session.put("user_id", user.get("id"));
				sessions.put(session.getString("id"), user);
				StubServer.send(exchange, 201, session.toString());
				return;
			}
		}
		StubServer.send(exchange, 401, "");
	}

	//================================================================================================================
	// resources
	//================================================================================================================
	private void get(final HttpExchange exchange, final String resource, final String pathParam, final Map<String, String> query, final JSONObject user) throws Exception {
		final boolean isRange = pathParam.contains(";");
		if (!pathParam.isEmpty() && !isRange) {
			JSONObject item = find(resource, pathParam, user);
			if ("user".equals(resource) && item != null && user != null) {
				// another user as the session's user sees them: the friend requests pending between the two
				item = new JSONObject(item.toString());
				for (final JSONObject request : store.collection("friend_request")) {
					if (sameValue(request.opt("user_id"), String.valueOf(user.opt("id"))) && sameValue(request.opt("other_user_id"), pathParam)) {
						item.put("pending_friend_request_sent", true);
					} else if (sameValue(request.opt("user_id"), pathParam) && sameValue(request.opt("other_user_id"), String.valueOf(user.opt("id")))) {
						item.put("pending_friend_request_received", true);
					}
				}
			}
			StubServer.send(exchange, item == null ? 404 : 200, item == null ? "" : item.toString());
			return;
		}

		if ("channel_post".equals(resource)) {
			// comments are channel posts too: a list without parent_post_id is the channel's posts, without their comments
			query.putIfAbsent("parent_post_id", "0");
		}
		if (query.containsKey("liked_content_obj_type")) {
			// the users who like an item: its type names its resource, the item keeps the likers' ids
			final JSONObject liked = store.find(likedResources.optString(query.remove("liked_content_obj_type")), String.valueOf(query.remove("liked_content_obj_id")));
			final JSONArray likers = liked == null ? null : liked.optJSONArray("liker_ids");
			query.put("ids", likers == null ? "" : likers.join(","));
		}
		final List<JSONObject> items = filter(resource, store.collection(resource), query, user);
		if ("user".equals(resource) && user != null && !isRange && NON_FILTER_KEYS.containsAll(query.keySet())) {
			// the user resource without id nor filter is the user of the session
			StubServer.send(exchange, 200, user.toString());
			return;
		}
		if ("school_course".equals(resource) && !query.containsKey("course_id")) {
			// the user's courses hold the times of the user's sections only: those in one of the user's calendars
			for (int i = 0; i < items.size(); i++) {
				final JSONObject course = new JSONObject(items.get(i).toString());
				final JSONArray times = course.optJSONArray("time_info");
				for (int t = times == null ? -1 : times.length() - 1; t >= 0; t--) {
					if (times.getJSONObject(t).isNull("calendar_id")) {
						times.remove(t);
					}
				}
				items.set(i, course);
			}
		}
		if ((singleResources.contains(resource) || !java.util.Collections.disjoint(query.keySet(), LOOKUP_KEYS)) && !isRange) {
			if (!items.isEmpty() && "app_config".equals(resource) && "1".equals(query.get("with_service_status"))) {
				// the service status counts what the school has in each service
				final JSONObject config = new JSONObject(items.get(0).toString());
				config.put("service_status", new JSONObject().put("num_campus_events", store.collection("event").size())
						.put("num_campus_pois", store.collection("campus_poi").size()));
				items.set(0, config);
			}
			StubServer.send(exchange, items.isEmpty() ? 404 : 200, items.isEmpty() ? "" : items.get(0).toString());
			return;
		}

		List<JSONObject> selected = items;
		if (isRange) {
			// <start>;<end>: positions start to end, counted from 1
			final String[] range = pathParam.split(";");
			final int from = Math.max(Integer.parseInt(range[0]), 1) - 1;
			final int to = Math.min(Integer.parseInt(range[1]), items.size());
			selected = from < to ? items.subList(from, to) : new ArrayList<JSONObject>();
		}
		if (query.containsKey("pagination")) {
			// pagination=<page size>, page=<page number from 1>; the Link header names the previous and next pages
			final int pageSize = Math.max(Integer.parseInt(query.get("pagination")), 1);
			final int page = query.containsKey("page") ? Math.max(Integer.parseInt(query.get("page")), 1) : 1;
			final int from = Math.min((page - 1) * pageSize, selected.size());
			final int to = Math.min(from + pageSize, selected.size());
			final String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getRawPath()
					+ "?" + exchange.getRequestURI().getRawQuery().replaceAll("&?page=[^&]*", "") + "&page=";
			exchange.getResponseHeaders().set("Link", "<" + (page > 1 ? url + (page - 1) : "") + ">; rel=\"prev\", <"
					+ (to < selected.size() ? url + (page + 1) : "") + ">; rel=\"next\"");
			selected = selected.subList(from, to);
		}
		StubServer.send(exchange, 200, new JSONArray(selected).toString());
	}

	private List<JSONObject> filter(final String resource, final List<JSONObject> items, final Map<String, String> query, final JSONObject user) {
		final List<JSONObject> result = new ArrayList<>();
		for (final JSONObject item : items) {
			boolean keep = isVisible(resource, item, user);
			for (final Map.Entry<String, String> param : query.entrySet()) {
				if (NON_FILTER_KEYS.contains(param.getKey())) {
					continue;
				}
				// x_<key>: the items that <key> would not select
				final boolean exclude = param.getKey().startsWith("x_");
				final Boolean selected = selects(exclude ? param.getKey().substring(2) : param.getKey(), param.getValue(), item, items, user);
				if (selected != null) {
					keep &= selected != exclude;
				}
			}
			if (keep) {
				result.add(item);
			}
		}
		return result;
	}

	/** @return whether the query parameter selects the item, null when it is no filter on such items */
	private static Boolean selects(final String key, final String value, final JSONObject item, final List<JSONObject> items, final JSONObject user) {
		if (SEARCH_KEYS.contains(key) && !item.has(key)) {
			return item.toString().toLowerCase().contains(value.toLowerCase());
		} else if ("start".equals(key) && item.has("start")) {
			// a time window: the items that end after its start and start before its end
			return item.optLong(item.has("end") ? "end" : "start") >= Long.parseLong(value);
		} else if ("end".equals(key) && item.has("start")) {
			return item.optLong("start") <= Long.parseLong(value);
		} else if (key.startsWith("self_") && key.endsWith("only")) {
			// self_only, self_post_only: the items of the session's user
			return !isTrue(value) || user != null && String.valueOf(user.opt("id")).equals(String.valueOf(item.opt("user_id")));
		} else if (anyHas(items, key)) {
			return sameValue(item.opt(key), value);
		} else if (key.endsWith("s") && (anyHas(items, key.substring(0, key.length() - 1)) || key.endsWith("_ids"))) {
			// a plural key lists the values, comma separated, of the singular field (<resource>_ids: of the ids)
			final String field = anyHas(items, key.substring(0, key.length() - 1)) ? key.substring(0, key.length() - 1) : "id";
			for (final String one : value.split(",")) {
				if (sameValue(item.opt(field), one.trim())) {
					return true;
				}
			}
			return false;
		}
		return null;
	}

	private void post(final HttpExchange exchange, final String resource, final String body, final Map<String, String> query, final JSONObject user) throws Exception {
		final Object posted = parseBody(body);
		final Object created;
		if (posted instanceof JSONArray) {
			// bulk: one new item per element
			created = new JSONArray();
			for (int i = 0; i < ((JSONArray) posted).length(); i++) {
				((JSONArray) created).put(addItem(resource, ((JSONArray) posted).getJSONObject(i), query, user));
			}
		} else if (posted instanceof JSONObject) {
			created = addItem(resource, (JSONObject) posted, query, user);
		} else {
			StubServer.send(exchange, 400, "");
			return;
		}
		if (noContentPosts.contains(resource)) {
			StubServer.send(exchange, 204, "");
		} else {
			StubServer.send(exchange, 201, created.toString());
		}
	}

	/** a file posted as the one part of a multipart form: kept, and the new item gives its URL */
	private void upload(final HttpExchange exchange, final String resource, final String contentType, final byte[] body, final Map<String, String> query, final JSONObject user) throws Exception {
		final String text = new String(body, StandardCharsets.ISO_8859_1);
		final String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		final int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
		final int end = text.indexOf("\r\n" + boundary, start);
		if (start < 4 || end < 0) {
			StubServer.send(exchange, 400, "");
			return;
		}
		final String fileName = resource + "-" + (uploads.size() + 1) + ".png";
		uploads.put(fileName, java.util.Arrays.copyOfRange(body, start, end));
		final JSONObject fields = new JSONObject();
		fields.put("image_url", uploadsUrl + "/" + fileName);
		fields.put("image_thumb_url", uploadsUrl + "/" + fileName);
		StubServer.send(exchange, 201, addItem(resource, fields, query, user).toString());
	}

	synchronized void sendUpload(final HttpExchange exchange) throws IOException {
		final byte[] content = uploads.get(exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length() + 1));
		if (content == null) {
			StubServer.send(exchange, 404, "");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, content.length);
		exchange.getResponseBody().write(content);
		exchange.close();
	}

	/** the new item: the resource's template, the query parameters (the parent it is posted to), the posted fields */
	private JSONObject addItem(final String resource, final JSONObject posted, final Map<String, String> query, final JSONObject user) throws Exception {
		final JSONObject template = newItemTemplates.optJSONObject(resource);
		final JSONObject item = new JSONObject();
		final Iterator<String> keys = template == null ? java.util.Collections.<String>emptyIterator() : template.keys();
		while (keys.hasNext()) {
			final String key = keys.next();
			item.put(key, fillTemplateValue(template.get(key), user));
		}
		if (user != null && ownedResources.contains(resource)) {
			item.put("user_id", user.get("id"));
		}
		for (final Map.Entry<String, String> param : query.entrySet()) {
			if (!NON_FILTER_KEYS.contains(param.getKey())) {
				item.put(param.getKey(), param.getValue().matches("-?[0-9]+") ? (Object) Long.parseLong(param.getValue()) : param.getValue());
			}
		}
		copyFields(posted, item);
		final Iterator<String> named = template == null ? java.util.Collections.<String>emptyIterator() : template.keys();
		while (named.hasNext()) {
			// "${item.<field>}": the value posted under another name (a comment's thread_id is its campus_thread_id)
			final String key = named.next();
			final String value = template.optString(key);
			if (value.matches("\\$\\{item\\.[a-z_]+\\}")) {
				item.put(key, item.opt(value.substring(7, value.length() - 1)));
			}
		}
		return store.add(resource, item);
	}

	/** "${now}": the time in seconds; "${user.<field>}": that field of the session's user */
	private static Object fillTemplateValue(final Object value, final JSONObject user) {
		if (!(value instanceof String) || !((String) value).contains("${")) {
			return value;
		}
		final String text = (String) value;
		if ("${now}".equals(text)) {
			return System.currentTimeMillis() / 1000;
		}
		if (text.matches("\\$\\{user\\.[a-z_]+\\}")) {
			return user == null ? JSONObject.NULL : user.opt(text.substring(7, text.length() - 1));
		}
		final java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\$\\{user\\.([a-z_]+)\\}").matcher(text);
		final StringBuffer filled = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(filled, user == null ? "" : java.util.regex.Matcher.quoteReplacement(user.optString(matcher.group(1))));
		}
		matcher.appendTail(filled);
		return filled.toString();
	}

	private void put(final HttpExchange exchange, final String resource, final String pathParam, final String body, final JSONObject user) throws Exception {
		final Object changes = parseBody(body);
		if ("user_notification".equals(resource)) {
			// reading: the user's notification of the id, or without id all the user's, are read from now on
			for (final JSONObject one : filter(resource, store.collection(resource), new HashMap<String, String>(), user)) {
				if ((pathParam.isEmpty() || sameValue(one.opt("id"), pathParam)) && one.optLong("read_at_epoch") == -1) {
					one.put("read_at_epoch", System.currentTimeMillis() / 1000);
				}
			}
			StubServer.send(exchange, 200, "");
			return;
		}
		if (changes instanceof JSONArray) {
			// the ids of the collection's items in their new order
			final List<JSONObject> reordered = new ArrayList<>();
			for (int i = 0; i < ((JSONArray) changes).length(); i++) {
				final JSONObject item = find(resource, String.valueOf(((JSONArray) changes).get(i)), user);
				if (item != null) {
					reordered.add(item);
				}
			}
			store.collection(resource).removeAll(reordered);
			store.collection(resource).addAll(0, reordered);
			StubServer.send(exchange, 200, new JSONArray(reordered).toString());
			return;
		}
		JSONObject item = pathParam.isEmpty() && "user".equals(resource) ? user : find(resource, pathParam, user);
		if (pathParam.isEmpty() && singleResources.contains(resource)) {
			final List<JSONObject> own = filter(resource, store.collection(resource), new HashMap<String, String>(), user);
			item = own.isEmpty() ? null : own.get(0);
		}
		// an event's check-in code is its attend_verification_data, a service provider's its checkin_verification_data
		final String codeKey = changes instanceof JSONObject && ((JSONObject) changes).has("checkin_verification_data") ? "checkin" : "attend";
		if (pathParam.isEmpty() && changes instanceof JSONObject && ((JSONObject) changes).has(codeKey + "_verification_data")) {
			// a check-in without id (a scanned code, a deep link): the item whose check-in code it sends
			for (final JSONObject one : filter(resource, store.collection(resource), new HashMap<String, String>(), user)) {
				if (((JSONObject) changes).optString(codeKey + "_verification_data").equals(one.optString(codeKey + "_verification_data", null))) {
					item = one;
				}
			}
		}
		if (item == null || !(changes instanceof JSONObject)) {
			StubServer.send(exchange, item == null ? 404 : 400, "");
			return;
		}
		final JSONObject fields = (JSONObject) changes;
		if ("channel_membership_request".equals(resource) && fields.has("status")) {
			// an invitation answered is no longer pending; accepted (1), the user joins its channel as with join=1
			store.remove(resource, item);
			if (fields.optInt("status") == 1) {
				put(exchange, "channel", item.optString("channel_id"), "{\"join\": 1}", user);
			} else {
				StubServer.send(exchange, 200, "");
			}
			return;
		}
		if (fields.has("join") || fields.has("leave")) {
			// join=1 / leave=1: the user becomes or stops being a member
			final boolean member = isTrue(fields.optString("join"));
			if (item.optBoolean("is_member") != member) {
				item.put("member_count", item.optInt("member_count") + (member ? 1 : -1));
			}
			item.put("is_member", member);
			fields.remove("join");
			fields.remove("leave");
		}
		if (fields.has("like") && user != null) {
			// like=1 likes, 0 takes the like back, -1 dislikes (a report): the item keeps its likers and their count
			final JSONArray likers = item.has("liker_ids") ? item.getJSONArray("liker_ids") : new JSONArray();
			int position = -1;
			for (int i = 0; i < likers.length(); i++) {
				position = sameValue(likers.get(i), String.valueOf(user.opt("id"))) ? i : position;
			}
			final int like = fields.optInt("like");
			if (like == 1 && position < 0) {
				likers.put(user.get("id"));
				item.put("likes", item.optInt("likes") + 1);
			} else if (like != 1 && position >= 0) {
				likers.remove(position);
				item.put("likes", item.optInt("likes") - 1);
			}
			item.put("liker_ids", likers);
			item.put("user_like", like);
			fields.remove("like");
		}
		if (fields.has("new_password")) {
			// a password change needs the current password
			final String userId = String.valueOf(item.opt("id"));
			if (!fields.optString("current_password").equalsIgnoreCase(passwordHashes.get(userId))) {
				// refused, the session stays valid (401 would mean a lost session)
				StubServer.send(exchange, 403, "");
				return;
			}
			passwordHashes.put(userId, fields.getString("new_password").toLowerCase());
			fields.remove("new_password");
			fields.remove("current_password");
		}
		if (fields.has(codeKey + "_verification_data")) {
			// the user's check-in is recorded: the item is among those the user verifiably attended
			fields.remove(codeKey + "_verification_method");
			fields.remove(codeKey + "_verification_data");
			fields.put("check_in_time_epoch", System.currentTimeMillis() / 1000);
			fields.put("verified_attended_only", 1);
		}
		if (fields.has("secondary_email")) {
			// a secondary email is added (not verified yet) or, with is_remove_secondary_email 1, removed
			final JSONArray emails = item.optJSONArray("secondary_emails") == null ? new JSONArray() : item.getJSONArray("secondary_emails");
			for (int i = emails.length() - 1; i >= 0; i--) {
				if (emails.getJSONObject(i).optString("secondary_email").equalsIgnoreCase(fields.getString("secondary_email"))) {
					emails.remove(i);
				}
			}
			if (fields.optInt("is_remove_secondary_email") != 1) {
				emails.put(new JSONObject().put("secondary_email", fields.getString("secondary_email")).put("status", 0));
			}
			item.put("secondary_emails", emails);
			fields.remove("secondary_email");
			fields.remove("is_remove_secondary_email");
		}
		if (fields.optJSONArray("sub_items") != null && item.optJSONArray("sub_items") != null) {
			// the sub-settings sent, by id at any depth, take the values sent; the others keep theirs
			mergeById(item.getJSONArray("sub_items"), fields.getJSONArray("sub_items"));
			fields.remove("sub_items");
		}
		copyFields(fields, item);
		StubServer.send(exchange, 200, item.toString());
	}

	private void delete(final HttpExchange exchange, final String resource, final String pathParam, final String body, final JSONObject user) throws Exception {
		if (!pathParam.isEmpty()) {
			final JSONObject item = find(resource, pathParam, user);
			StubServer.send(exchange, item != null && store.remove(resource, item) ? 204 : 404, "");
			return;
		}
		// no id: the items whose fields match all those of the body
		final Object fields = parseBody(body);
		int removed = 0;
		if (fields instanceof JSONObject && ((JSONObject) fields).length() > 0) {
			for (final JSONObject item : new ArrayList<>(store.collection(resource))) {
				boolean matches = isVisible(resource, item, user);
				final Iterator<String> keys = ((JSONObject) fields).keys();
				while (keys.hasNext()) {
					final String key = keys.next();
					matches &= sameValue(item.opt(key), ((JSONObject) fields).optString(key));
				}
				if (matches && store.remove(resource, item)) {
					removed++;
				}
			}
		}
		StubServer.send(exchange, removed > 0 ? 204 : 404, "");
	}

	//================================================================================================================
	// helpers
	//================================================================================================================
	private JSONObject find(final String resource, final String id, final JSONObject user) {
		final JSONObject item = store.find(resource, id);
		return item != null && isVisible(resource, item, user) ? item : null;
	}

	private boolean isVisible(final String resource, final JSONObject item, final JSONObject user) {
		return !ownedResources.contains(resource) || user != null && String.valueOf(user.opt("id")).equals(String.valueOf(item.opt("user_id")));
	}

	private static Object parseBody(final String body) {
		final String text = body == null ? "" : body.trim();
		try {
			if (text.startsWith("[")) {
				return new JSONArray(text);
			} else if (text.startsWith("{")) {
				return new JSONObject(text);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void copyFields(final JSONObject from, final JSONObject to) throws Exception {
		final Iterator<String> keys = from.keys();
		while (keys.hasNext()) {
			final String key = keys.next();
			if (!"id".equals(key)) {
				to.put(key, from.get(key));
			}
		}
	}

	/** each change updates the item with its id: its is_enabled when sent, its sub_items in turn */
	private static void mergeById(final JSONArray items, final JSONArray changes) throws Exception {
		for (int c = 0; c < changes.length(); c++) {
			final JSONObject change = changes.getJSONObject(c);
			for (int i = 0; i < items.length(); i++) {
				final JSONObject item = items.getJSONObject(i);
				if (!String.valueOf(item.opt("id")).equals(String.valueOf(change.opt("id")))) {
					continue;
				}
				if (change.has("is_enabled") && !change.isNull("is_enabled")) {
					item.put("is_enabled", change.get("is_enabled"));
				}
				if (change.optJSONArray("sub_items") != null && item.optJSONArray("sub_items") != null) {
					mergeById(item.getJSONArray("sub_items"), change.getJSONArray("sub_items"));
				}
			}
		}
	}

	private static boolean anyHas(final List<JSONObject> items, final String key) {
		for (final JSONObject item : items) {
			if (item.has(key)) {
				return true;
			}
		}
		return false;
	}

	/** a stored value and a query value are the same, booleans being written 1/0 or true/false */
	private static boolean sameValue(final Object stored, final String value) {
		if (stored instanceof Boolean) {
			return (Boolean) stored == isTrue(value);
		}
		if (stored instanceof Number && value.matches("-?[0-9.]+")) {
			return Double.parseDouble(String.valueOf(stored)) == Double.parseDouble(value);
		}
		return String.valueOf(stored).equals(value);
	}

	private static boolean isTrue(final String value) {
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	static String md5Hex(final String text) {
		try {
			final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}
}
