package com.jalladex.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.log.Logger;
import app.message.MessageListenerList;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.stubserver.StubServer;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.page.community.wall.comments.CampusWallCommentsPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostCommentsPage;
import com.jalladex.view.page.members.StoreMembersPage;
import com.jalladex.view.page.social.wall.ChannelWallPage;
import com.jalladex.view.page.social.wall.CommunityWallPage;
import com.jalladex.view.pages.campus.courses.school.content.announcements.SchoolCourseAnnouncementsPage;
import com.jalladex.view.pages.campus.courses.school.content.discussions.SocialGroupDiscussionsPage;
import com.jalladex.view.pages.campus.courses.school.content.discussions.SocialGroupThreadPage;
import com.jalladex.view.profile.otheruser.UserDetailPage;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.screens.community.wall.post.CampusCategoryPage;
import com.jalladex.view.screens.community.wall.post.ChannelPostDetailPage;
import com.jalladex.view.screens.community.wall.post.PostCategoryPage;
import com.jalladex.view.screens.community.wall.post.SocialGroupThreadDetailPage;
import com.jalladex.view.store.StoreHomePage;
import com.jalladex.view.subpage.groups.BrowseGroupsPage;
import com.jalladex.view.subpage.mine.FriendSearchPage;
import com.jalladex.view.subpage.mine.FriendsPage;
import com.jalladex.view.subpage.mine.ProfilePage;
import com.jalladex.view.uicomponents.PicturesUploadsView;
import com.jalladex.view.uicomponents.UIBlocksTestApp;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The community tab (campus wall, channels), posting, comments, likes, deleting and reporting, social groups, a
 * course's announcements and discussions, and other users, as Alice reaches them, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	private CommunityWallPage openCommunityTab() throws Exception {
		s.mainView.selectTab(2);
		return s.waitForTop(CommunityWallPage.class);
	}

	/** The composer opens once the wall knows its categories: when it shows its threads. */
	private void openComposer() throws Exception {
		openCommunityTab();
		s.waitForText("Selling my BIO 110 textbook, barely used");
		s.clickText("What's on your mind?");
	}

	/** The wall's rows, once the list shows at least count of them; the last one shown loads the next page. */
	private ListAdapter waitForRows(final int count) throws Exception {
		// A row counts only when it is neither a header nor a footer. For example, with one header
		// and one footer, 24 rows need an adapter count of 26.
		final ListView list = ((PullToRefreshListViewContainer) s.top().getView().findViewById(R.id.page_wall_threads_list)).getListView();
		AppRunner.waitFor(() -> {
			ListAdapter adapter = list.getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				// Asking the adapter for the last real row is what makes the list load its next
				// page, as scrolling to it would. The wait repeats this until enough rows are
				// shown.
				adapter.getView(adapter.getCount() - 1 - list.getFooterViewsCount(), null, list);
			}
			return adapter != null && adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= count;
		});
		return list.getAdapter();
	}

	/** The first of the user's channels, Skyhawk News, from the community tab's channels. */
	private void openNewsChannel() throws Exception {
		openCommunityTab();
		s.click(R.id.page_community_wall_channels_button);
		s.waitForDialog("Skyhawk News");
		clickMenuItem(0);
		s.waitForTop(ChannelWallPage.class);
	}

	/** The items of the menu shown last. */
	private static List<CharSequence> menuItems() {
		return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	/** What the replacement server keeps at the path, read with the API key alone (the shared fields). */
	private static String serverBody(String path) throws Exception {
		// Reads the server's stored data over HTTP, outside the app. The checks that use it see
		// what was saved, not what the page shows.
		return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + StubServer.DEFAULT_PORT + StubServer.API_PATH + "/ns_" + path)
				.header("Authorization", "OToke fortlewis-stub-api-key").build()).execute().body().string();
	}

	/** Picks the item of the menu shown last. */
	private void clickMenuItem(int index) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		AppRunner.waitFor(() -> true);
	}

	@Test
	public void theCampusWallShowsItsThreadsPageByPage() throws Exception {
		openCommunityTab();
		s.waitForText("Selling my BIO 110 textbook, barely used");
		// 24 threads in the wall's categories: a first page of 20, then the rest
		waitForRows(24);
	}

	@Test
	public void aChannelShowsItsPostsPageByPage() throws Exception {
		openNewsChannel();
		s.waitForText("News item 1");
		waitForRows(25);
	}

	@Test
	public void aChannelPostAndItsCommentShowTheirAuthorAndThePostCountsTheCommentAndTheLikes() throws Exception {
		openNewsChannel();
		s.waitForText("News item 1");
		s.clickText("What's on your mind?");
		s.waitForTop(ChannelPostDetailPage.class);
		s.type(R.id.subpage_wall_post_composer_textview, "Room free in March");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(ChannelWallPage.class);
		s.waitForText("Room free in March");
		assertTrue(s.texts().contains("Alice Martinez"));

		// the new post, the first row: commented
		s.clickText("0 comments");
		s.waitForTop(ChannelPostCommentsPage.class);
		s.type(R.id.component_write_new_comment_footer_textview, "Still free");
		s.click(R.id.component_write_new_comment_footer_send_text_button);
		s.waitForText("Still free");
		// No text may still hold an unfilled user placeholder. The comment's author must have been
		// filled in.
		assertFalse(String.join("|", s.texts()).contains("${user"));
		// the channel seen again: its post counts the comment
		s.app.get().onBackPressed();
		s.waitForTop(ChannelWallPage.class);
		// Leaving the channel and opening it again makes the count shown come from the new load,
		// not from the page's earlier state.
		s.app.get().onBackPressed();
		openNewsChannel();
		s.waitForText("1 comment");

		// liked by Alice: Bob sees her like counted, not as his own, and his adds to it
		s.clickText("Like");
		s.waitForText("1 like");
		// Waits until the server has stored the like before signing out. Otherwise Bob could load
		// the post before it is counted.
		AppRunner.waitFor(() -> serverBody("channel_post/?channel_id=1").contains("\"num_reacted\":1"));
		s.signInAs("bob.tsosie@fortlewis.edu", "bob-pass-2026");
		openNewsChannel();
		s.waitForText("1 like");
		s.clickText("Like");
		s.waitForText("2 likes");
	}

	@Test
	public void aChannelInvitationIsAcceptedAndAnotherChannelsMembershipAskedFor() throws Exception {
		openCommunityTab();
		s.click(R.id.page_community_wall_channels_button);
		s.waitForDialog("Invitation: Skyhawk Athletics");
		// Alice's channels only, then the invitation
		assertEquals(Arrays.asList("Skyhawk News", "Housing Board", "Invitation: Skyhawk Athletics"), menuItems());
		// Index 2 is the invitation, per the list asserted above.
		clickMenuItem(2);
		s.waitForDialog("Join Skyhawk Athletics?");
		s.clickDialogOk();
		// the invitation is answered, the channel is Alice's
		AppRunner.waitFor(() -> s.mainView.getController().getModel().getUnreadContent().getChannelInvites().isEmpty()
				&& ChannelPostPermissions.canPostInChannel(s.mainView.getController(), 4));
		s.click(R.id.page_community_wall_channels_button);
		s.waitForDialog("Skyhawk Athletics");
		assertEquals(Arrays.asList("Skyhawk News", "Housing Board", "Skyhawk Athletics"), menuItems());

		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("Club Leaders");
		s.waitForTop(ChannelWallPage.class);
		s.clickText("Ask to join");
		s.waitForText("Membership requested");

		// Bob's channels are his own: not the one Alice joined
		s.signInAs("bob.tsosie@fortlewis.edu", "bob-pass-2026");
		openCommunityTab();
		s.click(R.id.page_community_wall_channels_button);
		s.waitForDialog("Club Leaders");
		assertEquals(Arrays.asList("Skyhawk News", "Housing Board", "Club Leaders"), menuItems());
	}

	@Test
	public void aThreadIsPostedInACategoryWithAPictureButNotEmpty() throws Exception {
		openComposer();
		s.waitForTop(PostCategoryPage.class);
		s.clickText("Sell something");
		CampusCategoryPage composer = s.waitForTop(CampusCategoryPage.class);

		// nothing written: the post is refused and the page stays
		assertFalse(composer.getView().findViewById(R.id.component_header_validate_button).isEnabled());
		// The click reaches the page's listener even though the button is disabled. The check
		// below shows the page still refuses.
		s.click(R.id.component_header_validate_button);
		AppRunner.waitFor(() -> true);
		// Same instance, not only the same class: a new composer on top would pass a class check.
		assertTrue(s.top() == composer);

		s.type(R.id.subpage_wall_post_composer_textview, "Bike for sale, 100 dollars");
		s.click(R.id.subpage_wall_post_composer_image_button);
		s.clickDialogText("Choose from gallery");
		s.waitForDialog("Only the picture you choose is read from your gallery.");
		s.clickDialogOk();
		// A real 20x10 PNG, so the page can decode and upload it.
		File picture = File.createTempFile("bike", ".png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// getNextStartedActivity must return the gallery pick. It answers RESULT_OK with the
		// file's Uri, as a picker would.
		shadowOf(s.app.get()).receiveResult(shadowOf(s.app.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		// while the picture uploads its slot shows the progress, and the post waits for it
		PicturesUploadsView pictures = composer.getView().findViewById(R.id.subpage_wall_post_composer_pictures_upload_view);
		ProgressBar progress = UIBlocksTestApp.find(pictures, ProgressBar.class);
		View post = composer.getView().findViewById(R.id.component_header_validate_button);
		// performClick calls the listener even when the view is disabled. The toast therefore
		// comes from the page's own check while the upload runs.
		assertFalse(post.isEnabled());
		post.performClick();
		assertEquals("Please wait until the picture is uploaded", ShadowToast.getTextOfLatestToast());
		AppRunner.waitFor(post::isEnabled);
		assertEquals(100, progress.getProgress());
		// The picture's URL is the server's upload path, not the local file.
		assertTrue(pictures.getImagesUrls().get(0).contains("/uploads/"));
		post.performClick();
		s.waitForTop(CommunityWallPage.class);
		s.waitForText("Bike for sale, 100 dollars");
	}

	@Test
	public void aThreadIsCommentedAndACommentReplied() throws Exception {
		openCommunityTab();
		s.clickText("1 comment");
		s.waitForTop(CampusWallCommentsPage.class);
		s.waitForText("Is it still available?");
		// a picture can be added before any text is typed
		assertTrue(s.top().getView().findViewById(R.id.component_write_new_comment_footer_image_button).isEnabled());
		s.type(R.id.component_write_new_comment_footer_textview, "Yes it is");
		s.click(R.id.component_write_new_comment_footer_send_text_button);
		s.waitForText("Yes it is");

		// a reply to Carol's comment, from its row
		s.clickText("Is it still available?");
		s.waitForText("Reply");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(CampusWallCommentsPage.class);
		s.waitForText("@Carol Begay");
	}

	@Test
	public void aThreadIsLikedThenUnlikedAndTheLikeIsTheUsersOwn() throws Exception {
		openCommunityTab();
		s.waitForText("Selling my BIO 110 textbook, barely used");
		s.clickText("Like");
		s.waitForText("1 like");
		// Same as in the channel test: the server must hold the like before Bob signs in.
		AppRunner.waitFor(() -> serverBody("campus_thread/3").contains("\"likes\":1"));

		// Bob sees Alice's like counted, not as his own: his like adds to it, and he takes his back
		s.signInAs("bob.tsosie@fortlewis.edu", "bob-pass-2026");
		openCommunityTab();
		s.waitForText("1 like");
		s.clickText("Like");
		s.waitForText("2 likes");
		s.clickText("Like");
		s.waitForText("1 like");
	}

	@Test
	public void onesOwnPostIsDeletedAndAnothersReported() throws Exception {
		openComposer();
		s.waitForTop(PostCategoryPage.class);
		s.clickText("Share something");
		s.waitForTop(CampusCategoryPage.class);
		s.type(R.id.subpage_wall_post_composer_textview, "Lost my keys near the library");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(CommunityWallPage.class);
		s.waitForText("Lost my keys near the library");

		// the first row is the new post: Alice's own, deleted after a confirmation (the posts compared whole)
		final List<String> logged = new CopyOnWriteArrayList<>();
		// Collects log messages from here on. A "Failed to read field" message during the delete
		// fails the test, and the message lists them all.
		Logger.listener = record -> logged.add(record.message);
		// Position 1 is the first row after the list's header, the new post.
		View ownRow = waitForRows(1).getView(1, null, null);
		ownRow.findViewById(R.id.component_wall_post_row_more_button).performClick();
		s.waitForDialog("Delete");
		clickMenuItem(0);
		s.waitForDialog("Delete this post?");
		s.clickDialogOk();
		AppRunner.waitFor(() -> !s.texts().contains("Lost my keys near the library"));
		assertFalse(logged.toString(), logged.stream().anyMatch(message -> message.startsWith("Failed to read field")));

		// Bob's post: reported, not deletable
		View bobsRow = waitForRows(1).getView(1, null, null);
		bobsRow.findViewById(R.id.component_wall_post_row_more_button).performClick();
		s.waitForDialog("Report");
		clickMenuItem(0);
		s.waitForDialog("Report this post?");
		s.clickDialogOk();
	}

	@Test
	public void aClubIsBrowsedJoinedReadAndPostedIn() throws Exception {
		// App Review, in no club: the groups offer to browse the clubs
		s.signInAs("appreview@mail.example", "fortlewis-review");
		s.app.get().findViewById(R.id.main_view_bottom_tab_profile).performClick();
		s.clickText("My groups");
		s.clickText("Browse groups");
		s.waitForTop(BrowseGroupsPage.class);
		s.waitForText("Skyhawk Hiking Club");
		// Before joining, no club row is marked as the user's membership.
		assertEquals(0, Collections.frequency(s.texts(), "Member"));
		s.clickText("Skyhawk Hiking Club");
		s.waitForTop(StoreHomePage.class);
		s.waitForText("Join");
		s.click(R.id.subpage_store_header_join_button);
		// a member: the header offers joining no more
		AppRunner.waitFor(() -> !s.texts().contains("Join"));

		// the club is among App Review's groups now, its wall open to them
		s.app.get().findViewById(R.id.main_view_bottom_tab_profile).performClick();
		s.clickText("My groups");
		s.clickText("Skyhawk Hiking Club");
		s.waitForTop(StoreHomePage.class);
		s.waitForText("Saturday hike: meet at the trailhead at 8");
		s.clickText("What's on your mind?");
		s.waitForTop(SocialGroupThreadDetailPage.class);
		s.type(R.id.subpage_wall_post_composer_textview, "Count me in!");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(StoreHomePage.class);
		s.waitForText("Count me in!");

		// the club's members: Bob, and now App Review; not Alice, who is in other clubs
		s.click(R.id.subpage_store_header_button_members);
		s.waitForTop(StoreMembersPage.class);
		s.waitForText("App Review");
		assertTrue(s.texts().contains("Bob Tsosie"));
		assertFalse(s.texts().contains("Alice Martinez"));
	}

	@Test
	public void aCoursesAnnouncementsAndDiscussionsAreRead() throws Exception {
		s.openTermCalendar("Fall 2026");
		s.clickText("MATH 221 - Calculus I");
		s.clickText("Announcements");
		s.waitForTop(SchoolCourseAnnouncementsPage.class);
		s.waitForText("Midterm on Friday");
		s.app.get().onBackPressed();

		s.clickText("Discussions");
		s.waitForTop(SocialGroupDiscussionsPage.class);
		s.clickText("How do we solve problem 3 of homework 2?");
		s.waitForTop(SocialGroupThreadPage.class);
		s.waitForText("Use the chain rule twice.");
		s.type(R.id.subpage_social_group_posts_reply_edittext, "Got it, thanks");
		s.click(R.id.subpage_social_group_posts_reply_send_button);
		s.waitForText("Got it, thanks");
	}

	@Test
	public void anotherUsersProfileSendsAFriendRequestAndOpensTheChat() throws Exception {
		// Carol: Bob is Alice's friend already
		ChannelPostPermissions.openUserPage(s.mainView, 3);
		s.waitForTop(UserDetailPage.class);
		s.clickText("Add friend");
		// a reload of the profile sent before the request may answer after it: once the server holds the request, the page
		// reloaded shows it
		AppRunner.waitFor(() -> {
			// Asks the server directly through the app's API client, not the page. A late reload
			// cannot end this wait, only the stored request can.
			GetRequestCallBack<User> carol = new GetRequestCallBack<>();
			s.mainView.getController().getApiClient().getUserFromId(3, carol);
			return Boolean.TRUE.equals(SLMAPIRequestResult.getResource(carol.waitAndGetResult()).pending_friend_request_sent);
		});
		// The reload comes only after the server holds the request, so the page shows it.
		s.top().refreshUI();
		s.waitForText("Friend request sent");

		ChannelPostPermissions.openChat(s.mainView, 2, 1);
		// The chat opens as a UserDetailPage too. The chat list's presence tells it apart from the
		// profile opened earlier.
		AppRunner.waitFor(() -> s.top() instanceof UserDetailPage && ((UserDetailPage) s.top()).getView().findViewById(R.id.subpage_other_user_chat_listview) != null);
		s.waitForText("Hi Alice, are you in MATH 221?");
		// The header shows the username, not the display name.
		assertEquals("bob", ((android.widget.TextView) s.top().getView().findViewById(R.id.component_header_title_textview)).getText().toString());
	}

	@Test
	public void theChatWithAFriendShowsTheConversationLiveAndLetsGoOnClose() throws Exception {
		// the test prosody (src/test/resources/prosody/start.sh), Bob on a plain Smack connection
		File dir = Files.createTempDirectory("prosody").toFile();
		// start.sh gets the temporary directory and the port, and must exit 0 before Bob connects.
		// It leaves prosody.pid in that directory, which the finally block reads to stop the
		// server.
		Process start = new ProcessBuilder("bash", new File(getClass().getResource("/prosody/start.sh").toURI()).getPath(), dir.getPath(), "15222").inheritIO().start();
		assertEquals(0, start.waitFor());
		XMPPTCPConnection bob = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain("127.0.0.1").setHost("127.0.0.1").setPort(15222)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		List<String> bobGot = new CopyOnWriteArrayList<>();
		// Added before connecting so no message to Bob is missed. The cast holds because of the
		// MESSAGE filter.
		bob.addAsyncStanzaListener((Stanza p) -> bobGot.add(((Message) p).getBody()), StanzaTypeFilter.MESSAGE);
		try {
			bob.connect().login("bob", "bob-chat");
			// chatDispatcher is read by reflection to count the chat's listeners. The field name
			// must match the chat controller's field.
			Field dispatcher = s.mainView.getController().getChatController().getClass().getDeclaredField("chatDispatcher");
			dispatcher.setAccessible(true);
			MessageListenerList chatListeners = (MessageListenerList) dispatcher.get(s.mainView.getController().getChatController());
			// Counted before the chat page opens: opening it adds exactly one listener, and
			// closing it must remove that one.
			int listenersBefore = chatListeners.getListeners().size();

			s.app.get().findViewById(R.id.main_view_bottom_tab_profile).performClick();
			s.waitForTop(ProfilePage.class);
			s.click(R.id.page_profile_friends_row);
			s.clickText("Bob Tsosie");
			s.clickText("Message");
			s.waitForText("Hi Alice, are you in MATH 221?");
			assertEquals(listenersBefore + 1, chatListeners.getListeners().size());

			// sent: shown once it went out, and Bob has it
			s.type(R.id.subpage_other_user_chat_edittext, "Library at 5?");
			s.click(R.id.subpage_other_user_chat_send_button);
			s.waitForText("Library at 5?");
			AppRunner.waitFor(() -> bobGot.contains("Library at 5?"));

			// Bob writes, then his answer replaces that state
			Message composing = new Message(JidCreate.entityBareFrom("alice@127.0.0.1"), Message.Type.chat);
			// A chat-state message with no body; the page shows it as the friend writing.
			composing.addExtension(StandardExtensionElement.builder("composing", "jabber:client").setText(" ").build());
			bob.sendStanza(composing);
			s.waitForText("bob is writing…");
			bob.sendStanza(new Message(JidCreate.entityBareFrom("alice@127.0.0.1"), "Sure, see you there"));
			s.waitForText("Sure, see you there");
			// The answer must replace the writing state, and the message sent earlier stays.
			assertFalse(s.texts().contains("bob is writing…"));
			assertTrue(s.texts().contains("Library at 5?"));

			// closed: the page no longer listens to the chat
			s.click(R.id.component_header_back_button);
			AppRunner.waitFor(() -> chatListeners.getListeners().size() == listenersBefore);
		} finally {
			// Disconnects Bob and kills the server by its pid. It then waits until the port
			// refuses connections, so a later start on the same port does not find it still held.
			bob.disconnect();
			new ProcessBuilder("kill", new String(Files.readAllBytes(new File(dir, "prosody.pid").toPath())).trim()).inheritIO().start().waitFor();
			AppRunner.waitFor(() -> {
				try (Socket socket = new Socket("127.0.0.1", 15222)) {
					return false;
				} catch (Exception e) {
					return true;
				}
			});
		}
	}

	@Test
	public void receivedFriendRequestsAreAcceptedOrDeclinedAndTheChatIsTheUsersOwn() throws Exception {
		// Bob, who received requests from Carol and from App Review
		s.signInAs("bob.tsosie@fortlewis.edu", "bob-pass-2026");
		s.app.get().findViewById(R.id.main_view_bottom_tab_profile).performClick();
		s.clickText("My friends");
		s.waitForText("Alice Martinez");
		// The search uses the display name, then clicks the row showing the username.
		answerFriendRequest("Carol", "carol", "Accept", "Accept this friend request?", "Friends");
		answerFriendRequest("Review", "appreview", "Decline", "Decline this friend request?", "Add friend");

		// Bob's friends now: Carol too, not App Review
		s.app.get().onBackPressed();
		s.waitForTop(ProfilePage.class);
		s.clickText("My friends");
		s.waitForText("Carol Begay");
		// App Review's request was declined, so they are not among Bob's friends.
		assertFalse(s.texts().contains("App Review"));

		// the chat with Alice: Bob's own messages to her
		s.clickText("Alice Martinez");
		s.clickText("Message");
		s.waitForText("Hi Alice, are you in MATH 221?");
	}

	/** Finds the user from the friends page, answers the request received from them and waits for the answer shown. */
	private void answerFriendRequest(String search, String username, String button, String question, String answered) throws Exception {
		s.click(R.id.component_header_search_button);
		s.waitForTop(FriendSearchPage.class);
		s.type(R.id.subpage_friend_search_edittext, search);
		s.clickText(username);
		s.waitForTop(UserDetailPage.class);
		s.clickText(button);
		s.waitForDialog(question);
		s.clickDialogOk();
		s.waitForText(answered);
		// Two backs return to the friends page, where the next answer's search starts.
		s.app.get().onBackPressed();
		s.waitForTop(FriendSearchPage.class);
		s.app.get().onBackPressed();
		s.waitForTop(FriendsPage.class);
	}
}
