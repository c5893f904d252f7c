/*
 * STAND-IN for the maker's Student Life Mobile API (part of com.jalladex.stubserver.StubServer): answers the calls of
 * SLMAPIWebServiceCaller. Login is a POST to /session/ with "Authorization: OToke <apikey>:<login>:<md5 password>";
 * the other calls carry "OSess <session id>" (or "OToke <apikey>" on the /ns_<resource>/ paths). Every resource path
 * /<resource>/[<id> | <start>;<end>] is served the same way from the ResourceStore: GET one or a list filtered by
 * the query parameters (paged with a Link header when it has "pagination"), POST adds (multipart files are kept and
 * served under /uploads), PUT changes, DELETE removes. Each item is served as the signed-in user sees it: the fields
 * each user has their own value of (user_state.<user id>: memberships, check-ins, ratings, friendships, likes), and what
 * the user's other items make of it (blocked users, friend requests, class times on the user's calendars). The seed file
 * holds the data, the users' passwords, the resources owned by one user, and the fields a new item starts with.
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
	/** resource -> the fields each user has their own value of, kept on the item under user_state.<user id> */
	private final JSONObject userStateFields;
	/** resource of a comment -> [its field naming the commented item, that item's resource, the item's count of comments] */
	private final JSONObject commentCounts;
	/** the accounts the school's system knows: integration_data_id, username, password, and the sections it holds for each (external_course_ids) */
	private final JSONArray schoolAccounts;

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
		userStateFields = seed.optJSONObject("user_state_fields") == null ? new JSONObject() : seed.optJSONObject("user_state_fields");
		commentCounts = seed.optJSONObject("comment_counts") == null ? new JSONObject() : seed.optJSONObject("comment_counts");
		schoolAccounts = seed.optJSONArray("integration_accounts") == null ? new JSONArray() : seed.optJSONArray("integration_accounts");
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
				// the user's school, as the session carries it
				session.put("school", store.find("school", String.valueOf(user.opt("school_id"))));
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
		if ("school_course".equals(resource) && query.containsKey("user_school_course_id")) {
			// the courses' sync of the user's academic account (user_school_course_id): none under way (0, each is done when asked), and its last time
			final JSONObject account = find("academic_account", query.get("user_school_course_id"), user);
			StubServer.send(exchange, account == null ? 404 : 200, account == null ? "" : new JSONObject().put("id", account.get("id"))
					.put("course_sync_status", 0).put("last_sync_time", account.opt("last_successful_sync_time")).toString());
			return;
		}
		if (!pathParam.isEmpty() && !isRange) {
			final JSONObject item = view(resource, find(resource, pathParam, user), user);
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
		if ("user".equals(resource) && query.containsKey("group_id")) {
			// a group's members: the users whose own state in the group makes them members
			final JSONObject group = store.find("group", query.remove("group_id"));
			final JSONObject states = group == null ? null : group.optJSONObject("user_state");
			final List<String> members = new ArrayList<>();
			for (final Iterator<String> ids = states == null ? java.util.Collections.<String>emptyIterator() : states.keys(); ids.hasNext(); ) {
				final String id = ids.next();
				if (states.getJSONObject(id).optBoolean("is_member")) {
					members.add(id);
				}
			}
			query.put("ids", String.join(",", members));
		}
		if ("group".equals(resource) && NON_FILTER_KEYS.containsAll(query.keySet())) {
			// the group list without filter is the session user's groups
			query.put("is_member", "1");
		}
		final List<JSONObject> items = filter(resource, store.collection(resource), query, user);
		if ("user".equals(resource) && user != null && !isRange && NON_FILTER_KEYS.containsAll(query.keySet())) {
			// the user resource without id nor filter is the user of the session
			StubServer.send(exchange, 200, view(resource, user, user).toString());
			return;
		}
		if ("school_course".equals(resource)) {
			// the user's courses hold the times of the user's sections only: those on one of the user's calendars
			for (final JSONObject course : items) {
				final JSONArray times = course.optJSONArray("time_info");
				for (int t = times == null ? -1 : times.length() - 1; t >= 0; t--) {
					if (times.getJSONObject(t).isNull("calendar_id")) {
						times.remove(t);
					}
				}
			}
		}
		final Object campus = items.isEmpty() || user == null || query.containsKey("school_id") ? null : items.get(0).opt("school_id");
		if (campus != null && !java.util.Collections.disjoint(query.keySet(), LOOKUP_KEYS) && !sameValue(campus, String.valueOf(user.opt("school_id")))) {
			// a link of another campus than the user's: not found here, and the answer names that campus
			StubServer.send(exchange, 404, String.valueOf(campus));
			return;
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

	/** the items the user may see, as the user sees them, that the query selects */
	private List<JSONObject> filter(final String resource, final List<JSONObject> items, final Map<String, String> query, final JSONObject user) throws Exception {
		final List<JSONObject> seen = new ArrayList<>();
		for (final JSONObject item : items) {
			if (isVisible(resource, item, user)) {
				seen.add(view(resource, item, user));
			}
		}
		final List<JSONObject> result = new ArrayList<>();
		for (final JSONObject item : seen) {
			boolean keep = true;
			for (final Map.Entry<String, String> param : query.entrySet()) {
				if (NON_FILTER_KEYS.contains(param.getKey())) {
					continue;
				}
				// x_<key>: the items that <key> would not select
				final boolean exclude = param.getKey().startsWith("x_");
				final Boolean selected = selects(exclude ? param.getKey().substring(2) : param.getKey(), param.getValue(), item, seen, user);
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
		if (SEARCH_KEYS.contains(key)) {
			// a search: the text inside the field of that name, or else inside any field
			return (item.has(key) ? item.optString(key) : item.toString()).toLowerCase().contains(value.toLowerCase());
		} else if ("start".equals(key) && item.has("start")) {
			// a time window: the items that end after its start and start before its end
			return item.optLong(item.has("end") ? "end" : "start") >= Long.parseLong(value);
		} else if ("end".equals(key) && item.has("start")) {
			return item.optLong("start") <= Long.parseLong(value);
		} else if (key.startsWith("self_") && key.endsWith("only")) {
			// self_only, self_post_only: the items of the session's user
			return !isTrue(value) || user != null && String.valueOf(user.opt("id")).equals(String.valueOf(item.opt("user_id")));
		} else if (key.endsWith("_only") && !anyHas(items, key)) {
			// <what>_only=1: the items the session user checked in to, has not rated, counts as a friend, has blocked, is a member of
			final JSONArray checkins = item.optJSONArray("user_verified_checkins");
			boolean unrated = false;
			for (int i = 0; checkins != null && i < checkins.length(); i++) {
				unrated |= checkins.optJSONObject(i).optInt("user_rating_percent", -1) == -1;
			}
			switch (key) {
				case "verified_attended_only": return !isTrue(value) || item.has("check_in_time_epoch") || checkins != null && checkins.length() > 0;
				case "no_feedback_only": return !isTrue(value) || item.optInt("user_rating_percent", -1) == -1;
				case "need_feedback_only": return !isTrue(value) || unrated;
				case "friends_only": return !isTrue(value) || item.optBoolean("is_friend");
				case "blocked_only": return !isTrue(value) || item.optBoolean("is_blocked");
				case "membership_only": return !isTrue(value) || item.optBoolean("is_member");
				default: return null;
			}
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
		if ("school_course".equals(resource) && posted instanceof JSONObject && ((JSONObject) posted).has("user_school_course_id")) {
			syncCourses(exchange, (JSONObject) posted, user);
			return;
		}
		if ("academic_account".equals(resource) && posted instanceof JSONObject) {
			// linked when the school's system knows the account by the credentials sent; its password is not kept
			final JSONObject sent = (JSONObject) posted;
			if (schoolAccount(sent.opt("integration_data_id"), sent.optString("account_username"), sent) == null) {
				StubServer.send(exchange, 403, "");
				return;
			}
			sent.remove("account_password");
		}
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
		final JSONObject response = "form_block_response".equals(resource) ? find("form_response", String.valueOf(query.get("form_response_id")), user) : null;
		final JSONArray answers = posted instanceof JSONArray ? (JSONArray) posted : new JSONArray().put(posted);
		for (int i = 0; response != null && i < answers.length(); i++) {
			// the answers go on the user's form response; the answer of a terminal block completes it
			final JSONObject block = store.find("form_block", answers.getJSONObject(i).optString("form_block_id"));
			response.getJSONArray("form_block_response_list").put(answers.getJSONObject(i));
			if (block != null && block.optBoolean("is_terminal")) {
				final JSONObject form = store.find("form", response.optString("form_id"));
				response.put("has_completed", 1).put("response_completed_epoch", System.currentTimeMillis() / 1000).put("terminal_form_block_id", block.get("id"))
						.put("form_name", form == null ? "" : form.optString("name"));
			}
		}
		if (noContentPosts.contains(resource)) {
			StubServer.send(exchange, 204, "");
		} else {
			StubServer.send(exchange, 201, created.toString());
		}
	}

	/**
	 * the courses' sync of the user's academic account (user_school_course_id) with the school's system, refused as the account's credentials are: the
	 * class times of the sections the school holds for the account go on the user's calendar of their term, and the account's last sync time is set,
	 * later than the one before (a new time tells the app that the sync it asked for is done)
	 */
	private void syncCourses(final HttpExchange exchange, final JSONObject sent, final JSONObject user) throws Exception {
		final JSONObject account = find("academic_account", sent.optString("user_school_course_id"), user);
		final JSONObject school = account == null ? null : schoolAccount(account.opt("integration_data_id"), account.optString("username"), sent);
		if (school == null) {
			StubServer.send(exchange, account == null ? 404 : 403, "");
			return;
		}
		final JSONArray sections = school.optJSONArray("external_course_ids") == null ? new JSONArray() : school.getJSONArray("external_course_ids");
		for (final JSONObject course : store.collection("school_course")) {
			final JSONArray times = course.optJSONArray("time_info") == null ? new JSONArray() : course.getJSONArray("time_info");
			for (int t = 0; t < times.length(); t++) {
				final JSONObject time = times.getJSONObject(t);
				final JSONObject term = indexOf(sections, time.opt("external_course_id")) < 0 ? null : store.find("school_term", time.optString("school_term_id"));
				for (final JSONObject calendar : store.collection("user_calendar")) {
					final JSONArray onCalendar = calendar.has("course_time_ids") ? calendar.getJSONArray("course_time_ids") : new JSONArray();
					if (term != null && term.optString("name").equals(calendar.optString("name")) && isVisible("user_calendar", calendar, user)
							&& indexOf(onCalendar, time.opt("id")) < 0) {
						calendar.put("course_time_ids", onCalendar.put(time.get("id")));
					}
				}
			}
		}
		account.put("last_successful_sync_time", Math.max(System.currentTimeMillis() / 1000, account.optLong("last_successful_sync_time") + 1));
		StubServer.send(exchange, 200, "");
	}

	/**
	 * the school's account of the integration that the username and the password sent (account_password) open, null when refused: a username the
	 * school does not know, a wrong password; without a password, an integration without authentication (auth_method 0) takes the account as the user's own
	 */
	private JSONObject schoolAccount(final Object integrationDataId, final String username, final JSONObject sent) throws Exception {
		final JSONObject integration = store.find("integration_data", String.valueOf(integrationDataId));
		final boolean trusted = sent.optString("account_password").isEmpty() && integration != null && integration.optInt("auth_method") == 0;
		for (int i = 0; i < schoolAccounts.length(); i++) {
			final JSONObject account = schoolAccounts.getJSONObject(i);
			if (sameValue(account.opt("integration_data_id"), String.valueOf(integrationDataId)) && account.optString("username").equals(username)
					&& (trusted || account.optString("password").equals(sent.optString("account_password")))) {
				return account;
			}
		}
		return trusted ? new JSONObject() : null;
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
		countComment(resource, item, 1);
		return store.add(resource, item);
	}

	/** a comment added (1) or removed (-1) changes the count of comments of the item it comments */
	private void countComment(final String resource, final JSONObject comment, final int change) throws Exception {
		final JSONArray counted = commentCounts.optJSONArray(resource);
		final JSONObject commented = counted == null ? null : store.find(counted.getString(1), comment.optString(counted.getString(0)));
		if (commented != null) {
			commented.put(counted.getString(2), commented.optInt(counted.getString(2)) + change);
		}
	}

	/** "${now}": the time in seconds; "${user.<field>}": that field of the session's user; in an object, its values filled */
	private static Object fillTemplateValue(final Object value, final JSONObject user) throws Exception {
		if (value instanceof JSONObject) {
			final JSONObject filled = new JSONObject();
			for (final Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
				final String key = keys.next();
				filled.put(key, fillTemplateValue(((JSONObject) value).get(key), user));
			}
			return filled;
		}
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
					store.find(resource, one.optString("id")).put("read_at_epoch", System.currentTimeMillis() / 1000);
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
			item = own.isEmpty() ? null : store.find(resource, own.get(0).optString("id"));
		}
		// an event's check-in code is its attend_verification_data, a service provider's its checkin_verification_data
		final String codeKey = changes instanceof JSONObject && ((JSONObject) changes).has("checkin_verification_data") ? "checkin" : "attend";
		if (pathParam.isEmpty() && changes instanceof JSONObject && ((JSONObject) changes).has(codeKey + "_verification_data")) {
			// a check-in without id (a scanned code, a deep link): the item whose check-in code it sends
			for (final JSONObject one : filter(resource, store.collection(resource), new HashMap<String, String>(), user)) {
				if (((JSONObject) changes).optString(codeKey + "_verification_data").equals(one.optString(codeKey + "_verification_data", null))) {
					item = store.find(resource, one.optString("id"));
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
			if (view(resource, item, user).optBoolean("is_member") != member) {
				item.put("member_count", item.optInt("member_count") + (member ? 1 : -1));
			}
			fields.put("is_member", member);
			fields.remove("join");
			fields.remove("leave");
		}
		if ("user".equals(resource) && (fields.has("block") || fields.has("unfriend")) && user != null) {
			// block=1 / 0: the other user goes in or out of the session user's blocked list (its inbox entries marked
			// blocked); unfriend=1: the two are friends no more
			if (fields.has("block")) {
				JSONObject entry = inboxEntry(user, item.opt("id"));
				entry = entry != null ? entry : addItem("inbox", new JSONObject().put("other_user_id", item.get("id")), new HashMap<String, String>(), user);
				entry.put("is_blocked", isTrue(fields.optString("block")));
			} else if (isTrue(fields.optString("unfriend"))) {
				befriend(item, user, false);
			}
			fields.remove("block");
			fields.remove("unfriend");
		}
		if ("friend_request".equals(resource)) {
			// a received request answered: accepted (answer=1), the two become friends; either way it is answered
			if (isTrue(fields.optString("answer"))) {
				befriend(store.find("user", item.optString("user_id")), user, true);
			}
			store.remove(resource, item);
			StubServer.send(exchange, 200, view(resource, item, user).toString());
			return;
		}
		if ("school_course".equals(resource) && fields.has("calendar_id")) {
			// add_to_timetable: the class times named (course_time_ids) go on the user's calendar named, and each time
			// typed by the user (times: day, start, end, location, latitude, longitude) becomes a class time of the
			// course, the user's own, on that calendar; remove_from_timetable: they come off it, all the course's times
			// when none is named
			final JSONObject calendar = find("user_calendar", fields.optString("calendar_id"), user);
			if (calendar == null) {
				StubServer.send(exchange, 404, "");
				return;
			}
			final JSONArray onCalendar = calendar.has("course_time_ids") ? calendar.getJSONArray("course_time_ids") : new JSONArray();
			final JSONArray named = fields.optJSONArray("course_time_ids");
			final boolean remove = isTrue(fields.optString("remove_from_timetable"));
			final JSONArray times = item.optJSONArray("time_info") == null ? new JSONArray() : item.getJSONArray("time_info");
			final JSONArray typed = fields.optJSONArray("times");
			for (int t = 0; typed != null && t < typed.length(); t++) {
				final JSONArray time = typed.getJSONArray(t);
				times.put(new JSONObject().put("id", nextCourseTimeId()).put("school_course_id", item.get("id")).put("added_user_id", user.get("id"))
						.put("course_time_code", calendar.optString("name")).put("is_biweekly", false).put("day_of_week", time.getInt(0))
						.put("start_time", time.getInt(1)).put("end_time", time.getInt(2)).put("location", time.optString(3))
						.put("latitude", time.optDouble(4)).put("longitude", time.optDouble(5)));
				onCalendar.put(times.getJSONObject(times.length() - 1).get("id"));
			}
			item.put("time_info", times);
			for (int t = 0; t < times.length(); t++) {
				final Object timeId = times.getJSONObject(t).opt("id");
				if (named == null ? remove : indexOf(named, timeId) >= 0) {
					if (indexOf(onCalendar, timeId) >= 0) {
						onCalendar.remove(indexOf(onCalendar, timeId));
					}
					if (!remove) {
						onCalendar.put(timeId);
					}
				}
			}
			calendar.put("course_time_ids", onCalendar);
			StubServer.send(exchange, 200, view(resource, item, user).toString());
			return;
		}
		if (fields.has("verified_checkin_id")) {
			// a service provider's rating rates the user's check-in it names
			final JSONArray checkins = view(resource, item, user).getJSONArray("user_verified_checkins");
			final Object checkinId = fields.remove("verified_checkin_id");
			final Object percent = fields.remove("user_rating_percent");
			final Object text = fields.remove("user_feedback_text");
			for (int i = 0; i < checkins.length(); i++) {
				if (sameValue(checkins.getJSONObject(i).opt("verified_checkin_id"), String.valueOf(checkinId))) {
					checkins.getJSONObject(i).put("user_rating_percent", percent).put("user_feedback_text", text);
				}
			}
			fields.put("user_verified_checkins", checkins);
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
			state(item, user.get("id")).put("user_like", like);
			fields.remove("like");
		}
		if ("user".equals(resource) && fields.has("academic_account_id")) {
			// the user's data synced from the school's system through the academic account: refused as the courses' sync is; nothing sent is kept
			final JSONObject account = find("academic_account", fields.optString("academic_account_id"), user);
			if (account == null || schoolAccount(account.opt("integration_data_id"), account.optString("username"), fields) == null) {
				StubServer.send(exchange, account == null ? 404 : 403, "");
				return;
			}
			fields.remove("academic_account_id");
			fields.remove("account_password");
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
			// the user's check-in is recorded: an event's check-in time, or one more of the user's check-ins with a provider
			fields.remove(codeKey + "_verification_method");
			fields.remove(codeKey + "_verification_data");
			final long now = System.currentTimeMillis() / 1000;
			if ("checkin".equals(codeKey)) {
				final JSONArray checkins = view(resource, item, user).getJSONArray("user_verified_checkins");
				final int lastId = checkins.length() == 0 ? 0 : checkins.getJSONObject(checkins.length() - 1).optInt("verified_checkin_id");
				fields.put("user_verified_checkins", checkins.put(new JSONObject().put("verified_checkin_id", lastId + 1).put("check_in_time_epoch", now).put("check_out_time_epoch", -1)));
			} else {
				fields.put("check_in_time_epoch", now);
			}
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
		final JSONArray ownFields = userStateFields.optJSONArray(resource);
		for (int i = 0; ownFields != null && user != null && i < ownFields.length(); i++) {
			// the fields each user has their own value of change for the session user only
			if (fields.has(ownFields.getString(i))) {
				state(item, user.opt("id")).put(ownFields.getString(i), fields.remove(ownFields.getString(i)));
			}
		}
		copyFields(fields, item);
		StubServer.send(exchange, 200, view(resource, item, user).toString());
	}

	private void delete(final HttpExchange exchange, final String resource, final String pathParam, final String body, final JSONObject user) throws Exception {
		if ("user".equals(resource) && pathParam.isEmpty()) {
			// the session's user closes the account: it is gone with its sessions, and its login is refused from then on
			store.remove(resource, user);
			sessions.values().removeIf(user::equals);
			StubServer.send(exchange, 204, "");
			return;
		}
		if (!pathParam.isEmpty()) {
			final JSONObject item = find(resource, pathParam, user);
			final boolean removed = item != null && store.remove(resource, item);
			if (removed) {
				countComment(resource, item, -1);
			}
			StubServer.send(exchange, removed ? 204 : 404, "");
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
		final String userId = user == null ? null : String.valueOf(user.opt("id"));
		if ("friend_request".equals(resource)) {
			// the requests the user received
			return String.valueOf(item.opt("other_user_id")).equals(userId);
		} else if ("chat_message".equals(resource)) {
			// the messages the user sent or received
			return String.valueOf(item.opt("from_user_id")).equals(userId) || String.valueOf(item.opt("to_user_id")).equals(userId);
		}
		return !ownedResources.contains(resource) || String.valueOf(item.opt("user_id")).equals(userId);
	}

	/** the item as the user sees it: the shared fields, then the user's own (user_state.<user id>), then what the user's other data makes of it */
	private JSONObject view(final String resource, final JSONObject item, final JSONObject user) throws Exception {
		if (item == null) {
			return null;
		}
		final JSONObject seen = new JSONObject(item.toString());
		seen.remove("user_state");
		final JSONObject states = item.optJSONObject("user_state");
		final String userId = user == null ? null : String.valueOf(user.opt("id"));
		if (states != null && states.optJSONObject(userId) != null) {
			copyFields(states.getJSONObject(userId), seen);
		}
		if ("user".equals(resource) && user != null) {
			// blocked by the session's user or not; the friend requests pending between the two
			final JSONObject entry = inboxEntry(user, item.opt("id"));
			seen.put("is_blocked", entry != null && entry.optBoolean("is_blocked"));
			for (final JSONObject request : store.collection("friend_request")) {
				if (sameValue(request.opt("user_id"), userId) && sameValue(request.opt("other_user_id"), seen.optString("id"))) {
					seen.put("pending_friend_request_sent", true);
				} else if (sameValue(request.opt("user_id"), seen.optString("id")) && sameValue(request.opt("other_user_id"), userId)) {
					seen.put("pending_friend_request_received", true);
				}
			}
		} else if ("inbox".equals(resource)) {
			seen.put("other_user", view("user", store.find("user", item.optString("other_user_id")), user));
		} else if ("friend_request".equals(resource)) {
			// a received request: the other user is the one who sent it
			seen.put("other_user_id", item.opt("user_id"));
			seen.put("other_user", view("user", store.find("user", item.optString("user_id")), user));
		} else if ("chat_message".equals(resource)) {
			// a message of the user's conversation with another: user_id names the other one
			seen.put("user_id", String.valueOf(item.opt("from_user_id")).equals(userId) ? item.opt("to_user_id") : item.opt("from_user_id"));
		} else if ("school_course".equals(resource)) {
			// a class time is on the user's calendar that holds it, the others on none
			final List<JSONObject> calendars = filter("user_calendar", store.collection("user_calendar"), new HashMap<String, String>(), user);
			final JSONArray times = seen.optJSONArray("time_info");
			for (int t = times == null ? -1 : times.length() - 1; t >= 0; t--) {
				if (times.getJSONObject(t).optInt("added_user_id") != 0 && !sameValue(times.getJSONObject(t).opt("added_user_id"), userId)) {
					// a class time that another user typed is theirs only
					times.remove(t);
				}
			}
			for (int t = 0; times != null && t < times.length(); t++) {
				times.getJSONObject(t).remove("calendar_id");
				for (final JSONObject calendar : calendars) {
					if (calendar.has("course_time_ids") && indexOf(calendar.getJSONArray("course_time_ids"), times.getJSONObject(t).opt("id")) >= 0) {
						times.getJSONObject(t).put("calendar_id", calendar.get("id"));
					}
				}
			}
		} else if ("channel_post".equals(resource)) {
			// the post's reactions: the users' interactions with it counted by their emoji, the user's own marked
			final JSONObject reactions = new JSONObject();
			for (final JSONObject interaction : store.collection("channel_post_interaction")) {
				final String emoji = interaction.optString("interaction_data");
				if (sameValue(interaction.opt("channel_post_id"), seen.optString("id"))) {
					final JSONObject reaction = reactions.has(emoji) ? reactions.getJSONObject(emoji) : new JSONObject().put("reaction_data", emoji).put("num_reacted", 0);
					reactions.put(emoji, reaction.put("num_reacted", reaction.getInt("num_reacted") + 1)
							.put("user_reacted", reaction.optBoolean("user_reacted") || String.valueOf(interaction.opt("user_id")).equals(userId)));
				}
			}
			seen.put("reactions", reactions.length() == 0 ? new JSONArray() : reactions.toJSONArray(reactions.names()));
		}
		return seen;
	}

	/** an id that no class time of any course has */
	private int nextCourseTimeId() throws Exception {
		int maxId = 0;
		for (final JSONObject course : store.collection("school_course")) {
			final JSONArray times = course.optJSONArray("time_info");
			for (int t = 0; times != null && t < times.length(); t++) {
				maxId = Math.max(maxId, times.getJSONObject(t).optInt("id"));
			}
		}
		return maxId + 1;
	}

	/** the fields the user has their own value of on the item, made when missing */
	private static JSONObject state(final JSONObject item, final Object userId) throws Exception {
		if (!item.has("user_state")) {
			item.put("user_state", new JSONObject());
		}
		if (!item.getJSONObject("user_state").has(String.valueOf(userId))) {
			item.getJSONObject("user_state").put(String.valueOf(userId), new JSONObject());
		}
		return item.getJSONObject("user_state").getJSONObject(String.valueOf(userId));
	}

	/** the two users become friends, or are friends no more */
	private static void befriend(final JSONObject other, final JSONObject user, final boolean friends) throws Exception {
		if (other != null) {
			state(other, user.opt("id")).put("is_friend", friends);
			state(user, other.opt("id")).put("is_friend", friends);
		}
	}

	/** the session user's inbox entry with the other user (a conversation, a blocked user), null without one */
	private JSONObject inboxEntry(final JSONObject user, final Object otherUserId) {
		for (final JSONObject entry : store.collection("inbox")) {
			if (isVisible("inbox", entry, user) && sameValue(entry.opt("other_user_id"), String.valueOf(otherUserId))) {
				return entry;
			}
		}
		return null;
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

	/** the position of the value in the array, -1 when it is not there */
	private static int indexOf(final JSONArray values, final Object value) {
		for (int i = 0; i < values.length(); i++) {
			if (sameValue(values.opt(i), String.valueOf(value))) {
				return i;
			}
		}
		return -1;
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
