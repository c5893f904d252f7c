package com.jalladex.view.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.page.community.wall.comments.CampusWallCommentsPage;
import com.jalladex.view.page.social.wall.ChannelWallPage;
import com.jalladex.view.page.social.wall.CommunityWallPage;
import com.jalladex.view.pages.campus.courses.school.content.announcements.SchoolCourseAnnouncementsPage;
import com.jalladex.view.pages.campus.courses.school.content.discussions.SocialGroupDiscussionsPage;
import com.jalladex.view.pages.campus.courses.school.content.discussions.SocialGroupThreadPage;
import com.jalladex.view.profile.otheruser.UserDetailPage;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.screens.community.wall.post.CampusCategoryPage;
import com.jalladex.view.screens.community.wall.post.PostCategoryPage;
import com.jalladex.view.screens.community.wall.post.SocialGroupThreadDetailPage;
import com.jalladex.view.store.StoreHomePage;
import com.jalladex.view.uicomponents.PicturesUploadsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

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
		final ListView list = ((PullToRefreshListViewContainer) s.top().getView().findViewById(R.id.page_wall_threads_list)).getListView();
		AppRunner.waitFor(() -> {
			ListAdapter adapter = list.getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				adapter.getView(adapter.getCount() - 1 - list.getFooterViewsCount(), null, list);
			}
			return adapter != null && adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= count;
		});
		return list.getAdapter();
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
		openCommunityTab();
		s.click(R.id.page_community_wall_channels_button);
		s.waitForDialog("Skyhawk News");
		clickMenuItem(0);
		s.waitForTop(ChannelWallPage.class);
		s.waitForText("News item 1");
		waitForRows(25);
	}

	@Test
	public void aChannelInvitationIsAcceptedAndAnotherChannelsMembershipAskedFor() throws Exception {
		openCommunityTab();
		s.click(R.id.page_community_wall_channels_button);
		s.waitForDialog("Invitation: Skyhawk Athletics");
		clickMenuItem(Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).indexOf("Invitation: Skyhawk Athletics"));
		s.waitForDialog("Join Skyhawk Athletics?");
		s.clickDialogOk();
		// the invitation is answered, the channel is Alice's
		AppRunner.waitFor(() -> s.mainView.getController().getModel().getComments().getChannelInvites().isEmpty()
				&& ChannelPostPermissions.canPostInChannel(s.mainView.getController(), 4));
		s.click(R.id.page_community_wall_channels_button);
		s.waitForDialog("Skyhawk Athletics");
		assertFalse(Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains("Invitation: Skyhawk Athletics"));

		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("Club Leaders");
		s.waitForTop(ChannelWallPage.class);
		s.clickText("Ask to join");
		s.waitForText("Membership requested");
	}

	@Test
	public void aThreadIsPostedInACategoryWithAPictureButNotEmpty() throws Exception {
		openComposer();
		s.waitForTop(PostCategoryPage.class);
		s.clickText("Sell something");
		CampusCategoryPage composer = s.waitForTop(CampusCategoryPage.class);

		// nothing written: the post is refused and the page stays
		assertFalse(composer.getView().findViewById(R.id.component_header_validate_button).isEnabled());
		s.click(R.id.component_header_validate_button);
		AppRunner.waitFor(() -> true);
		assertTrue(s.top() == composer);

		s.type(R.id.subpage_wall_post_composer_textview, "Bike for sale, 100 dollars");
		((PicturesUploadsView) composer.getView().findViewById(R.id.subpage_wall_post_composer_pictures_upload_view))
				.setImages(s.mainView.getController(), Collections.singletonList("http://127.0.0.1/bike.png"));
		AppRunner.waitFor(() -> composer.getView().findViewById(R.id.component_header_validate_button).isEnabled());
		s.click(R.id.component_header_validate_button);
		s.waitForTop(CommunityWallPage.class);
		s.waitForText("Bike for sale, 100 dollars");
	}

	@Test
	public void aThreadIsCommentedAndACommentReplied() throws Exception {
		openCommunityTab();
		s.clickText("1 comment");
		s.waitForTop(CampusWallCommentsPage.class);
		s.waitForText("Is it still available?");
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
	public void aThreadIsLikedThenUnliked() throws Exception {
		openCommunityTab();
		s.waitForText("Selling my BIO 110 textbook, barely used");
		s.clickText("Like");
		s.waitForText("1 like");
		s.clickText("Like");
		s.waitForText("0 likes");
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

		// the first row is the new post: Alice's own, deleted after a confirmation
		View ownRow = waitForRows(1).getView(1, null, null);
		ownRow.findViewById(R.id.component_wall_post_row_more_button).performClick();
		s.waitForDialog("Delete");
		clickMenuItem(0);
		s.waitForDialog("Delete this post?");
		s.clickDialogOk();
		AppRunner.waitFor(() -> !s.texts().contains("Lost my keys near the library"));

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
		s.app.get().findViewById(R.id.main_view_bottom_tab_profile).performClick();
		s.clickText("My groups");
		s.clickText("Skyhawk Hiking Club");
		s.waitForTop(StoreHomePage.class);
		s.waitForText("Saturday hike: meet at the trailhead at 8");
		s.click(R.id.subpage_store_header_join_button);
		// a member: the header offers joining no more
		AppRunner.waitFor(() -> !s.texts().contains("Join"));
		s.clickText("What's on your mind?");
		s.waitForTop(SocialGroupThreadDetailPage.class);
		s.type(R.id.subpage_wall_post_composer_textview, "Count me in!");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(StoreHomePage.class);
		s.waitForText("Count me in!");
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
		s.waitForText("Friend request sent");

		ChannelPostPermissions.openChat(s.mainView, 2, 1);
		AppRunner.waitFor(() -> s.top() instanceof UserDetailPage && ((UserDetailPage) s.top()).getView().findViewById(R.id.subpage_other_user_chat_listview) != null);
		s.waitForText("Hi Alice, are you in MATH 221?");
		assertEquals("bob", ((android.widget.TextView) s.top().getView().findViewById(R.id.component_header_title_textview)).getText().toString());
	}
}
