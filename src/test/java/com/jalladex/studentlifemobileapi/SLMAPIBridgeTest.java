/*
 * Checks the exact HTTP traffic SLMAPIBridge produces by queuing canned responses on an okhttp
 * MockWebServer and reading back each recorded request's method, path, headers and body. Responses
 * are served in enqueue order, so each test queues them in the order the bridge will send its
 * requests, including the session POST and user fetch that a login or session renewal adds. Bridge
 * callbacks are turned into short strings on a queue, which lets tests check the order of state
 * changes and errors. The retry count ON_REQUEST_FAIL_ATTEMPTS_NUMBER is static, so setUp lowers
 * it to 1 and tearDown restores 5.
 */
package com.jalladex.studentlifemobileapi;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SLMAPIBridge as the app calls it, with the real web service caller, against okhttp's MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class SLMAPIBridgeTest {

	private static final String KEY = "test-key";
	/**
	 * User body served after each session creation; its school_id 7 matches the school the login
	 * helper connects with.
	 */
	private static final String USER_JSON = "{\"id\":3,\"username\":\"alice\",\"firstname\":\"Alice\",\"lastname\":\"A\",\"school_id\":7,"
			+ "\"school_persona_id\":1,\"status\":1,\"avatar_url\":\"\",\"avatar_thumb_url\":\"\",\"cover_photo_url\":\"\",\"jid\":\"\","
			+ "\"looking_for\":\"\",\"secondary_emails\":[],\"addresses\":[],\"read_only_fields\":[]}";

	private final MockWebServer server = new MockWebServer();
	private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
	private SLMAPIBridge bridge;
	/**
	 * Read once because the default language appears as the lang query parameter on most request
	 * paths.
	 */
	private String lang;

	@Before
	public void setUp() throws Exception {
		server.start();
		lang = CoreUtils.getDefaultLanguage();
		// With one fail attempt, a request answered with 503 or a network error is sent once more,
		// which is why the retry tests count two requests.
		SLMAPIBridge.ON_REQUEST_FAIL_ATTEMPTS_NUMBER = 1;
		bridge = newBridge(server.url("/api").toString());
	}

	@After
	public void tearDown() throws Exception {
		bridge.kill();
		server.shutdown();
		// Restored here because the field is static and every bridge in the process reads it.
		SLMAPIBridge.ON_REQUEST_FAIL_ATTEMPTS_NUMBER = 5;
	}

	private SLMAPIBridge newBridge(String url) {
		// Version 3 shows up as ver=3 on every path; each callback becomes a string such as "state
		// 2", "error N" or "network".
		return new SLMAPIBridge(new SLMAPIBridgeProperties(KEY, 3, url), new SLMAPICallBack() {
			@Override public void connectionErrorOccurred(int errorCode, Object errorDetails) { events.add("error " + errorCode); }
			@Override public void userRestrictedErrorOccurred() { events.add("restricted"); }
			@Override public void userVerifyErrorOccurred() { events.add("verify"); }
			@Override public void networkErrorOccurred() { events.add("network"); }
			@Override public void connectionStateChanged(byte state, User user, boolean newLogin) { events.add("state " + state); }
		});
	}

	/**
	 * Queues a 201 session body and then the user body, because connect first POSTs a session and
	 * then fetches the user with it; it skips events until "state 2" and fails if ten seconds pass
	 * between events without it.
	 */
	private void login(String sessionId) throws Exception {
		server.enqueue(new MockResponse().setResponseCode(201).setBody("{\"id\":\"" + sessionId + "\"}"));
		server.enqueue(new MockResponse().setBody(USER_JSON));
		bridge.connect(null, 7, null, "alice", "secret");
		String event;
		do {
			event = events.poll(10, TimeUnit.SECONDS);
		} while (event != null && !"state 2".equals(event));
		assertEquals("state 2", event);

		RecordedRequest post = server.takeRequest();
		// The session POST carries no lang parameter and is authorized with the key, username and
		// MD5 hex of the password, while the school id travels in the JSON body.
		assertEquals("POST /api/session/?ver=3", post.getRequestLine().replace(" HTTP/1.1", ""));
		assertEquals("OToke " + KEY + ":alice:" + CoreUtils.md5Hex("secret"), post.getHeader("Authorization"));
		assertEquals(7, new JSONObject(post.getBody().readUtf8()).getInt("school_id"));
		RecordedRequest getUser = server.takeRequest();
		// The user fetch already uses the new session in the OSess form that session requests
		// carry.
		assertEquals("/api/user/?ver=3&lang=" + lang + "&integration_env_status=1", getUser.getPath());
		assertEquals("OSess " + sessionId, getUser.getHeader("Authorization"));
	}

	/**
	 * Blocks on the callback's result and fails on null, so callers can read the code and resource
	 * directly.
	 */
	private static <R> SLMAPIRequestResult<R> result(com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack<R> callBack) {
		SLMAPIRequestResult<R> result = callBack.waitAndGetResult();
		assertNotNull(result);
		return result;
	}

	@Test
	public void loginThenGetListPostPutDeleteSendWhatTheServerExpects() throws Exception {
		login("s1");

		server.enqueue(new MockResponse().setBody("[]"));
		GetRequestCallBack<ResourcesListResource<CampusWallThread>> threads = new GetRequestCallBack<>();
		// Page 1 of 20 becomes the path segment 1;20; "1,2" and "hello world" are URL-encoded as
		// 1%2C2 and hello+world, and selfPostOnly true becomes self_post_only=1.
		bridge.getCampusWallThreads(1, 20, "1,2", "hello world", true, threads);
		assertEquals(0, result(threads).resource.resourcesList.size());
		assertEquals("/api/campus_thread/1;20?ver=3&lang=" + lang + "&post_types=1%2C2&search_str=hello+world&self_post_only=1",
				server.takeRequest().getPath());

		// The Link header with rel next gives the paginated result its next link; pagination 2
		// goes out as a query parameter.
		server.enqueue(new MockResponse().setBody("[]").setHeader("Link", "<next>; rel=\"next\""));
		GetRequestCallBack<PaginatedResourcesListResource<UserNotification>> notifications = new GetRequestCallBack<>();
		bridge.getUserNotifications(2, notifications);
		assertNotNull(result(notifications).resource);
		assertEquals("/api/user_notification/?ver=3&lang=" + lang + "&pagination=2", server.takeRequest().getPath());

		// A plain text 201 body still yields a PlainTextResource, and the channel id is sent as a
		// JSON body.
		server.enqueue(new MockResponse().setResponseCode(201).setBody("requested"));
		PostRequestCallBack<PlainTextResource> membership = new PostRequestCallBack<>();
		bridge.postChannelMembershipRequest(12, membership);
		assertEquals(201, result(membership).getHttpResponseCode());
		assertNotNull(result(membership).resource);
		RecordedRequest post = server.takeRequest();
		assertEquals("POST", post.getMethod());
		assertEquals("/api/channel_membership_request/?ver=3&lang=" + lang, post.getPath());
		assertEquals("OSess s1", post.getHeader("Authorization"));
		assertEquals("{\"channel_id\":12}", post.getBody().readUtf8());

		server.enqueue(new MockResponse().setBody("ok"));
		PutRequestCallBack<PlainTextResource> answer = new PutRequestCallBack<>();
		// The friend request id goes on the path and the answer true is sent as the number 1.
		bridge.putFriendRequest(33, true, answer);
		assertNotNull(result(answer).resource);
		RecordedRequest put = server.takeRequest();
		assertEquals("PUT /api/friend_request/33?ver=3&lang=" + lang, put.getMethod() + " " + put.getPath());
		assertEquals("{\"answer\":1}", put.getBody().readUtf8());

		// A 204 with no body counts as a successful delete.
		server.enqueue(new MockResponse().setResponseCode(204));
		DeleteRequestCallBack<UserEvent> delete = new DeleteRequestCallBack<>();
		bridge.deleteUserEvent(44, delete);
		assertTrue(delete.waitAndGetBooleanResult());
		RecordedRequest del = server.takeRequest();
		assertEquals("DELETE /api/user_event/44?ver=3&lang=" + lang, del.getMethod() + " " + del.getPath());
		assertEquals("OSess s1", del.getHeader("Authorization"));
	}

	@Test
	public void expiredSessionIsRenewedOnceAndTheRequestRepeated() throws Exception {
		login("s1");

		// Responses for the whole renewal in order: 401 for the first try, a new session s2, the
		// user body, then the list for the repeated request.
		server.enqueue(new MockResponse().setResponseCode(401));
		server.enqueue(new MockResponse().setResponseCode(201).setBody("{\"id\":\"s2\"}"));
		server.enqueue(new MockResponse().setBody(USER_JSON));
		server.enqueue(new MockResponse().setBody("[]"));
		GetRequestCallBack<ResourcesListResource<CampusWallThread>> threads = new GetRequestCallBack<>();
		bridge.getCampusWallThreads(1, 20, null, null, false, threads);

		assertEquals(200, result(threads).getHttpResponseCode());
		// The four recorded requests show the order: old session, session POST, user fetch, then
		// the same list request with s2, which the bridge keeps as its current session.
		assertEquals("OSess s1", server.takeRequest().getHeader("Authorization"));
		assertEquals("POST", server.takeRequest().getMethod());
		assertEquals("/api/user/?ver=3&lang=" + lang + "&integration_env_status=1", server.takeRequest().getPath());
		assertEquals("OSess s2", server.takeRequest().getHeader("Authorization"));
		assertEquals("s2", bridge.getCurrentSession().id);
	}

	@Test
	public void withoutSessionASessionRequestFailsWithoutReachingTheServer() throws Exception {
		GetRequestCallBack<ResourcesListResource<CampusWallThread>> threads = new GetRequestCallBack<>();
		bridge.getCampusWallThreads(1, 20, null, null, false, threads);
		// With no session the bridge answers 401 itself with a null resource, and the server
		// records no request.
		assertEquals(401, result(threads).getHttpResponseCode());
		assertNull(result(threads).resource);
		assertEquals(0, server.getRequestCount());
	}

	@Test
	public void unavailableServiceIsRetriedAndOtherFailuresReachTheCaller() throws Exception {
		// a school search needs no session: it is sent with the API key
		server.enqueue(new MockResponse().setResponseCode(503));
		// The single retry resends after the 503; the 404 ends it and reaches the caller with a
		// null resource, two requests in all.
		server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
		GetRequestCallBack<ResourcesListResource<School>> schools = new GetRequestCallBack<>();
		bridge.getSchool("Fort", schools);
		assertEquals(404, result(schools).getHttpResponseCode());
		assertNull(result(schools).resource);
		assertEquals(2, server.getRequestCount());
		RecordedRequest first = server.takeRequest();
		// Without a session only the key follows OToke; the school search asks for page 1 of 20
		// and adds integration_env_status=1.
		assertEquals("OToke " + KEY, first.getHeader("Authorization"));
		assertEquals("/api/school/1;20?ver=3&lang=" + lang + "&name=Fort&integration_env_status=1", first.getPath());

		// A 403 whose body is user_verify also triggers userVerifyErrorOccurred, recorded as
		// "verify".
		server.enqueue(new MockResponse().setResponseCode(403).setBody("user_verify"));
		GetRequestCallBack<ResourcesListResource<School>> forbidden = new GetRequestCallBack<>();
		bridge.getSchool("Fort", forbidden);
		assertEquals(403, result(forbidden).getHttpResponseCode());
		assertEquals("verify", events.poll(10, TimeUnit.SECONDS));
	}

	@Test(timeout = 30000)
	public void aServerThatStaysUnavailableIsGivenUpOnAndTheLoginToldSo() throws Exception {
		// Every request gets 503, so the search stops after its one retry and reports 503.
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				return new MockResponse().setResponseCode(503);
			}
		});
		GetRequestCallBack<ResourcesListResource<School>> schools = new GetRequestCallBack<>();
		bridge.getSchool("Fort", schools);
		assertEquals(503, result(schools).getHttpResponseCode());
		assertEquals(2, server.getRequestCount());

		// connect goes to state 1, reports ANY_OTHER_ERROR when the session POST is given up on,
		// then falls back to state 0; that POST also takes two requests, four in all.
		bridge.connect(null, 7, null, "alice", "secret");
		assertEquals("state 1", events.poll(10, TimeUnit.SECONDS));
		assertEquals("error " + SLMAPICallBack.SessionErrorCodes.ANY_OTHER_ERROR, events.poll(10, TimeUnit.SECONDS));
		assertEquals("state 0", events.poll(10, TimeUnit.SECONDS));
		assertEquals(4, server.getRequestCount());
	}

	@Test
	public void networkErrorIsRetriedThenReported() throws Exception {
		// The URL is taken before shutdown so the new bridge points at a port where nothing
		// listens.
		String url = server.url("/api").toString();
		server.shutdown();
		SLMAPIBridge offline = newBridge(url);
		GetRequestCallBack<ResourcesListResource<School>> schools = new GetRequestCallBack<>();
		long start = System.currentTimeMillis();
		offline.getSchool("Fort", schools);
		assertEquals(-1, result(schools).getHttpResponseCode());
		// At least 500 ms pass before the result arrives, and the code is -1 because no HTTP
		// answer came; "network" is reported as well.
		assertTrue(System.currentTimeMillis() - start >= 500);
		assertEquals("network", events.poll(10, TimeUnit.SECONDS));
		offline.kill();
	}
}
