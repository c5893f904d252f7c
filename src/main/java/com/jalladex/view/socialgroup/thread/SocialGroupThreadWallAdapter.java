/*
 * Adapts social group threads to WallPostAdapter, reading display values directly from
 * SocialGroupThread fields. Likes, deletes and refreshes are delegated to the API client and the
 * social group action classes. Comment visibility is the one rule that looks beyond the thread: it
 * finds the thread's group in the model's unread content and compares the viewer's member type
 * with the group's minimum for commenting. Commenting itself is always allowed, authors are always
 * users, and threads show no category icon or name.
 */
package com.jalladex.view.socialgroup.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.screens.community.wall.post.SocialGroupThreadDetailPage;
import com.jalladex.view.feed.threads.actions.LikeToggler;
import com.jalladex.view.feed.threads.actions.ResourceDeleter;
import com.jalladex.view.feed.threads.actions.SocialGroupThreadDeleter;
import com.jalladex.view.feed.threads.actions.SocialGroupThreadLiker;
import com.jalladex.view.page.community.wall.comments.SocialGroupCommentsPage;

import java.util.List;

public abstract class SocialGroupThreadWallAdapter extends WallPostAdapter<SocialGroupThread> {

	protected SocialGroupThreadWallAdapter(MainView mainView, PageHost pageController, PullToRefreshListViewContainer pullToRefreshListViewContainer, Integer headerGridColumnsCount) {
		super(mainView, pageController, pullToRefreshListViewContainer, headerGridColumnsCount);
	}

	@Override
	protected List<MetadataInformation> getMetadata(SocialGroupThread thread) {
		return thread.metadata;
	}

	@Override
	protected ReadyRichText getMessage(SocialGroupThread thread) {
		return thread.message;
	}

	@Override
	protected String getAuthorAvatarUrl(SocialGroupThread thread) {
		return thread.avatar_thumb;
	}

	@Override
	protected CharSequence getAuthorName(SocialGroupThread thread) {
		return thread.display_name;
	}

	@Override
	protected int getId(SocialGroupThread thread) {
		return thread.id;
	}

	@Override
	protected boolean hasAuthorBadge(SocialGroupThread thread) {
		return thread.hasAuthorCCUserBadge();
	}

	@Override
	protected boolean hasImage(SocialGroupThread thread) {
		// Image presence comes from the has_image flag, while the multi-image check and all URLs
		// come from image_list.
		return thread.has_image;
	}

	@Override
	protected boolean hasRichText(SocialGroupThread thread) {
		// Group thread messages are always treated as rich text.
		return true;
	}

	@Override
	protected boolean hasMultipleImages(SocialGroupThread thread) {
		return WallImage.hasMultiImages(thread.image_list);
	}

	@Override
	protected boolean isLikedByUser(SocialGroupThread thread) {
		// Only user_like equal to 1 counts as liked.
		return thread.user_like == 1;
	}

	@Override
	protected boolean isHidden(SocialGroupThread thread) {
		return thread.is_hidden;
	}

	@Override
	protected void loadLikers(@NonNull SocialGroupThread thread, int offset, int limit, @NonNull ResultCallback<List<CommunityMemberInterface>> onResult) {
		// Likers are paged by offset and limit using only the thread id.
		controller.getApiClient().getSocialGroupThreadLikes(thread.id, offset, limit, onResult);
	}

	@Override
	protected void refreshThread(int threadId, @NonNull SocialGroupThread thread) {
		// Asynchronous: replaceItem swaps in the updated thread by id once the response arrives;
		// until then the list shows the old copy.
		controller.getApiClient().getSocialGroupThread(threadId, new GetRequestCallBack<SocialGroupThread>() {
			@Override
			public void requestResult(SocialGroupThread updatedThread) {
				SocialGroupThreadWallAdapter.this.replaceItem(threadId, updatedThread);
			}
		});
	}

	@Override
	protected boolean isAnonymousAuthor() {
		return false;
	}

	@Override
	protected ResourceDeleter createHeaderPresenter(@NonNull SocialGroupThread thread) {
		return new SocialGroupThreadDeleter(controller, thread);
	}

	@Override
	@NonNull
	protected LikeToggler createFooterPresenter(@NonNull SocialGroupThread thread) {
		return new SocialGroupThreadLiker(controller, thread);
	}

	@Override
	protected boolean canComment(SocialGroupThread thread) {
		// Posting a comment is always allowed here; only viewing is gated.
		return true;
	}

	@Override
	protected boolean canViewComments(SocialGroupThread thread) {
		// Group data comes from the model's unread content; when the group is not found there,
		// comments count as not viewable even if the thread has some.
		final SocialGroup group = controller.getModel().getUnreadContent().getSocialGroupById(thread.group_id);
		// Example: member_type 1 with min_commenting_member_type 2 and comment_count 0 gives
		// false; the same group with comment_count 3 gives true; member_type 2 gives true either
		// way.
		return group != null && (group.member_type >= group.min_commenting_member_type || thread.comment_count != 0);
	}

	@Override
	protected void openComments(SocialGroupThread thread) {
		pageController.openPage(new SocialGroupCommentsPage(mainView, thread));
	}

	@Override
	protected void openDetail(@NonNull SocialGroupThread thread) {
		// Opens SocialGroupThreadDetailPage for the full thread.
		pageController.openPage(new SocialGroupThreadDetailPage(mainView, thread));
	}

	@Override
	protected void flagPost(SocialGroupThread thread) {
		if (thread.user_like > -1) {
			controller.getApiClient().putSocialGroupThreadLike(thread.id, false, null);
		}
	}

	@Override
	protected long getAddedTime(@NonNull SocialGroupThread thread) {
		return thread.added_time;
	}

	@Override
	protected int getAuthorId(@NonNull SocialGroupThread thread) {
		return thread.user_id;
	}

	@NonNull
	@Override
	protected CommunityMemberInterface.CommunityMemberType getAuthorType(@NonNull SocialGroupThread thread) {
		// Group thread authors are always reported as users.
		return CommunityMemberInterface.CommunityMemberType.USER;
	}

	@Nullable
	@Override
	protected ImageHelper.ImageSource getCategoryIcon(SocialGroupThread thread) {
		// Group threads show no category icon or name.
		return null;
	}

	@Override
	protected CharSequence getCategoryName(SocialGroupThread thread) {
		return null;
	}

	@Override
	protected int getCommentCount(SocialGroupThread thread) {
		// The same comment_count also decides visibility in canViewComments.
		return thread.comment_count;
	}

	@Override
	protected String getImageThumbUrl(SocialGroupThread thread) {
		return WallImage.getImageThumbUrl(thread.image_list);
	}

	@Override
	protected String getImageUrl(SocialGroupThread thread) {
		return WallImage.getImageUrl(thread.image_list);
	}

	@Override
	protected List<String> getImageThumbUrls(SocialGroupThread thread) {
		return WallImage.getImagesThumbUrl(thread.image_list);
	}

	@Override
	protected List<String> getImageUrls(SocialGroupThread thread) {
		return WallImage.getImagesUrl(thread.image_list);
	}

	@Override
	protected int getLikesCount(SocialGroupThread thread) {
		return thread.likes;
	}
}
