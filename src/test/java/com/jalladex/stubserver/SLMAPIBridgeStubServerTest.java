/*
 * Drives a real SLMAPIBridge against a StubServer started for each test from the default seed
 * file, so seeded users, wall threads and channel posts are the same every time. The bridge
 * reports logins asynchronously through SLMAPICallBack; CONNECTED users and connection error codes
 * are pushed onto blocking queues that the tests poll with timeouts. Later requests go through
 * typed callback objects whose wait methods block until the server answers, so each test reads as
 * a plain sequence of request and check. A restart on the same port shows the bridge recovering
 * when the server no longer knows its session.
 */
package com.jalladex.stubserver;

import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.SLMAPIBridgeProperties;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** SLMAPIBridge as the app uses it, against the stand-in Student Life Mobile API and its seed data. */
public class SLMAPIBridgeStubServerTest {

	private static final String API_KEY = "fortlewis-stub-api-key";

	/**
	 * Filled by bridge callbacks and polled by the tests with timeouts, so a missing event makes
	 * the poll return null instead of hanging the test.
	 */
	private final BlockingQueue<User> connectedUsers = new LinkedBlockingQueue<>();
	private final BlockingQueue<Integer> connectionErrors = new LinkedBlockingQueue<>();
	private StubServer server;
	private SLMAPIBridge bridge;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0, StubServer.DEFAULT_SEED_FILE);
		// The bridge is built with the API key, version 1 and the server's API URL; only
		// connection errors and state changes are recorded, and the other callbacks are ignored.
		bridge = new SLMAPIBridge(new SLMAPIBridgeProperties(API_KEY, 1, server.getApiUrl()), new SLMAPICallBack() {
			@Override
			public void connectionErrorOccurred(int errorCode, Object errorDetails) {
				connectionErrors.add(errorCode);
			}
			@Override
			public void userRestrictedErrorOccurred() {
			}
			@Override
			public void userVerifyErrorOccurred() {
			}
			@Override
			public void networkErrorOccurred() {
			}
			@Override
			public void connectionStateChanged(byte state, User authenticatedUser, boolean isNewLoginHappened) {
				// Only the CONNECTED state is queued, so a poll on connectedUsers waits for a
				// finished login and skips any intermediate states.
				if (state == ConnectionState.CONNECTED) {
					connectedUsers.add(authenticatedUser);
				}
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void loggedInUserListsPostsChangesAndDeletes() throws Exception {
		// connect returns at once; the poll waits up to ten seconds for the CONNECTED callback and
		// yields the logged-in user.
		bridge.connect(null, 1, null, "alice", "alice-pass-2026");
		assertEquals("alice", connectedUsers.poll(10, TimeUnit.SECONDS).username);

		// The seeded wall holds two threads before anything is posted.
		assertEquals(2, threads(false).size());
		final GetRequestCallBack<PaginatedResourcesListResource<UserNotification>> notifications = new GetRequestCallBack<>();
		// Pagination 2 asks for two notifications per page, so the first page carries a next link
		// pointing at page 2.
		bridge.getUserNotifications(2, notifications);
		final PaginatedResourcesListResource<UserNotification> firstPage = notifications.waitAndGetResult().resource;
		assertEquals(2, firstPage.resourcesList.size());
		assertTrue(firstPage.nextLink.contains("page=2"));

		final PostRequestCallBack<CampusWallThread> posted = new PostRequestCallBack<>();
		bridge.postCampusWallThread(0, "Study group at Reed Library tonight", null, posted);
		final CampusWallThread thread = posted.waitAndGetResult().resource;
		assertEquals("Alice Martinez", thread.display_name);
		// The new thread comes first in the unfiltered list, and with selfPostOnly true the user's
		// own posts now count two, so the seed already holds one of theirs.
		assertEquals(thread.id, threads(false).get(0).id);
		assertEquals(2, threads(true).size());

		final PutRequestCallBack<CampusWallThread> changed = new PutRequestCallBack<>();
		bridge.putCampusWallThreadContent(thread.id, "Study group moved to 7 pm", null, changed);
		// Only completion of the PUT is awaited; the change is checked by reading the thread back.
		changed.waitForRequestCompletion();
		final GetRequestCallBack<CampusWallThread> read = new GetRequestCallBack<>();
		bridge.getCampusWallThread(thread.id, read);
		assertEquals("Study group moved to 7 pm", read.waitAndGetResult().resource.message.plain_text);

		final DeleteRequestCallBack<CampusWallThread> deleted = new DeleteRequestCallBack<>();
		bridge.deleteCampusWallThread(thread.id, deleted);
		assertTrue(deleted.waitAndGetBooleanResult());
		final GetRequestCallBack<CampusWallThread> gone = new GetRequestCallBack<>();
		bridge.getCampusWallThread(thread.id, gone);
		// A deleted thread reads back as HTTP 404, and the wall is back to its two seeded threads.
		assertEquals(404, gone.waitAndGetResult().getHttpResponseCode());
		assertEquals(2, threads(false).size());

		// a restarted server knows no session: the bridge logs in again and the request goes through
		final int port = new java.net.URL(server.getApiUrl()).getPort();
		server.stop();
		server = StubServer.start(port, StubServer.DEFAULT_SEED_FILE);
		assertEquals(1, threads(true).size());
	}

	@Test
	public void channelPostIsLikedAndUnlikedAndItsCommentStaysOutOfThePostList() throws Exception {
		bridge.connect(null, 1, null, "alice", "alice-pass-2026");
		assertEquals("alice", connectedUsers.poll(10, TimeUnit.SECONDS).username);

		final BlockingQueue<Boolean> likes = new LinkedBlockingQueue<>();
		final Callback<Boolean> likeResult = new Callback<Boolean>() {
			@Override
			public void result(Boolean success) {
				likes.add(success);
			}
		};
		// Content 100 is a seeded channel post; each like result lands on the same queue and is
		// read in order, true meaning success.
		bridge.likeChannelContent(100, true, likeResult);
		assertTrue(likes.poll(10, TimeUnit.SECONDS));
		bridge.likeChannelContent(100, false, likeResult);
		assertTrue(likes.poll(10, TimeUnit.SECONDS));
		// the like is gone from the server: taking it back again fails
		bridge.likeChannelContent(100, false, likeResult);
		assertFalse(likes.poll(10, TimeUnit.SECONDS));

		final PostRequestCallBack<ChannelComment> commented = new PostRequestCallBack<>();
		// The comment posted under post 100 shows up first in that post's comments, while the
		// channel's post list still starts with post 100 itself.
		bridge.postChannelComment(null, 1, 100, "Thanks for the news", null, commented);
		final ChannelComment comment = commented.waitAndGetResult().resource;
		final GetRequestCallBack<ResourcesListResource<ChannelComment>> comments = new GetRequestCallBack<>();
		bridge.getChannelComments(null, 1, 100, 1, 20, comments);
		assertEquals(comment.id, comments.waitAndGetResult().resource.resourcesList.get(0).id);
		final GetRequestCallBack<ResourcesListResource<ChannelPost>> posts = new GetRequestCallBack<>();
		bridge.getChannelPosts(null, 1, 1, 1, null, posts);
		assertEquals(100, posts.waitAndGetResult().resource.resourcesList.get(0).id);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		bridge.connect(null, 1, null, "alice", "not-her-password");
		// Bad credentials arrive through connectionErrorOccurred as BAD_CREDENTIALS, and no
		// CONNECTED state follows within half a second.
		assertEquals(SLMAPICallBack.SessionErrorCodes.BAD_CREDENTIALS, (int) connectionErrors.poll(10, TimeUnit.SECONDS));
		assertNull(connectedUsers.poll(500, TimeUnit.MILLISECONDS));
		// Without a session the thread list fails with 401, read through the static
		// getHttpResponseCode on the raw result.
		assertEquals(401, (int) SLMAPIRequestResult.getHttpResponseCode(threadsResult(false)));
	}

	/**
	 * Asserts HTTP 200 before returning the list, so a failed request fails here rather than as a
	 * null dereference in the caller.
	 */
	private java.util.List<CampusWallThread> threads(final boolean selfPostOnly) {
		final SLMAPIRequestResult<ResourcesListResource<CampusWallThread>> result = threadsResult(selfPostOnly);
		assertEquals(200, result.getHttpResponseCode());
		return result.resource.resourcesList;
	}

	/**
	 * Requests page 1 of 20 threads with post types "0" and no search string, then blocks until
	 * the bridge delivers the result.
	 */
	private SLMAPIRequestResult<ResourcesListResource<CampusWallThread>> threadsResult(final boolean selfPostOnly) {
		final GetRequestCallBack<ResourcesListResource<CampusWallThread>> list = new GetRequestCallBack<>();
		bridge.getCampusWallThreads(1, 20, "0", null, selfPostOnly, list);
		return list.waitAndGetResult();
	}
}
