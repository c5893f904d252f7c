/*
 * Adapts channel posts to WallPostAdapter. Display values come from ChannelPost fields and its
 * nested member_info. ChannelPostPermissions decides the rights to edit, delete, moderate, comment
 * and view comments. Network calls go through the API client, passing the post's channel id where
 * the call needs it, and like and delete actions go to ChannelPostLiker and ChannelPostDeleter.
 * Channel posts carry no category, so the category icon and name are null, and comment counts and
 * comment visibility rest on num_direct_child_posts.
 */
package com.jalladex.view.socialgroup.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.screens.community.wall.post.ChannelPostDetailPage;
import com.jalladex.view.feed.threads.actions.ChannelPostDeleter;
import com.jalladex.view.feed.threads.actions.ChannelPostLiker;
import com.jalladex.view.feed.threads.actions.LikeToggler;
import com.jalladex.view.feed.threads.actions.ResourceDeleter;
import com.jalladex.view.page.community.wall.comments.ChannelPostCommentsPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostResolver;

import java.util.List;

public abstract class ChannelPostWallAdapter extends WallPostAdapter<ChannelPost> {

	protected ChannelPostWallAdapter(MainView mainView, PageHost pageController, PullToRefreshListViewContainer pullToRefreshListViewContainer, Integer headerGridColumnsCount) {
		super(mainView, pageController, pullToRefreshListViewContainer, headerGridColumnsCount);
	}

	@Override
	protected List<MetadataInformation> getMetadata(ChannelPost thread) {
		return thread.metadata;
	}

	@Override
	protected ReadyRichText getMessage(ChannelPost thread) {
		return thread.message_json;
	}

	@Override
	protected String getAuthorAvatarUrl(ChannelPost thread) {
		// The author's avatar and name come from the nested member_info, not from fields on the
		// post itself.
		return thread.member_info.image_thumb_url;
	}

	@Override
	protected CharSequence getAuthorName(ChannelPost thread) {
		return thread.member_info.name;
	}

	@Override
	protected int getId(ChannelPost thread) {
		return thread.id;
	}

	@Override
	protected boolean hasAuthorBadge(ChannelPost thread) {
		return thread.hasAuthorCCUserBadge();
	}

	@Override
	protected boolean hasImage(ChannelPost thread) {
		// Whether an image exists is judged from image_list being non-empty rather than from a
		// flag.
		return !thread.image_list.isEmpty();
	}

	@Override
	protected boolean hasRichText(ChannelPost thread) {
		// Unlike the other wall adapters, rich text here depends on the post's own
		// hasInterpolatedRichText value.
		return thread.hasInterpolatedRichText;
	}

	@Override
	protected boolean hasMultipleImages(ChannelPost thread) {
		return WallImage.hasMultiImages(thread.image_list);
	}

	@Override
	protected boolean isLikedByUser(ChannelPost thread) {
		return thread.hasCurrentUserLiked();
	}

	@Override
	protected boolean canEditPost(ChannelPost thread) {
		// Edit, delete and moderate checks all pass the controller, the post and the same
		// base-class permission context to ChannelPostPermissions.
		return ChannelPostPermissions.canEditPost(controller, thread, getPermissionContext(thread));
	}

	@Override
	protected boolean canDeletePost(ChannelPost thread) {
		return ChannelPostPermissions.canDeletePost(controller, thread, getPermissionContext(thread));
	}

	@Override
	protected boolean isHidden(ChannelPost thread) {
		return thread.isHiddenPost();
	}

	@Override
	protected boolean canModeratePost(ChannelPost thread) {
		return ChannelPostPermissions.canModeratePost(controller, thread, getPermissionContext(thread));
	}

	@Override
	protected void loadLikers(@NonNull ChannelPost thread, int offset, int limit, @NonNull ResultCallback<List<CommunityMemberInterface>> onResult) {
		// Likers are fetched by channel id and post id together, paged by offset and limit.
		controller.getApiClient().getChannelPostLikes(thread.channel_id, thread.id, offset, limit, onResult);
	}

	@Override
	protected void refreshThread(int postId, @NonNull ChannelPost post) {
		// Asynchronous: the old post stays in the list until the response arrives, then
		// replaceItem swaps in the updated post under postId.
		controller.getApiClient().getChannelPost(null, postId, new GetRequestCallBack<ChannelPost>() {
			@Override
			public void requestResult(ChannelPost updatedPost) {
				ChannelPostWallAdapter.this.replaceItem(postId, updatedPost);
			}
		});
	}

	@Override
	protected boolean isAnonymousAuthor() {
		return false;
	}

	@Override
	protected ResourceDeleter createHeaderPresenter(@NonNull ChannelPost post) {
		return new ChannelPostDeleter(controller, post);
	}

	@Override
	@NonNull
	protected LikeToggler createFooterPresenter(@NonNull ChannelPost post) {
		return new ChannelPostLiker(controller, post);
	}

	@Override
	protected boolean canComment(ChannelPost thread) {
		// Commenting depends only on the channel's permission, not on the post.
		return ChannelPostPermissions.canCommentInChannel(controller, thread.channel_id);
	}

	@Override
	protected boolean canViewComments(ChannelPost thread) {
		// Comments can be viewed either with the channel permission or when the post already has
		// direct replies. Example: without the permission, num_direct_child_posts 2 still gives
		// true, while 0 gives false.
		return ChannelPostPermissions.canViewCommentsInChannel(controller, thread.channel_id) || thread.num_direct_child_posts != 0;
	}

	@Override
	protected void openComments(ChannelPost thread) {
		pageController.openPage(new ChannelPostCommentsPage(mainView,
				ChannelPostResolver.ofPost(thread)));
	}

	@Override
	protected void openDetail(@NonNull ChannelPost post) {
		pageController.openPage(new ChannelPostDetailPage(mainView, post));
	}

	@Override
	protected void flagPost(ChannelPost thread) {
		// A flag is sent only when hasCurrentUserFlagged is false, so a post this user already
		// flagged is not flagged again.
		if (!thread.hasCurrentUserFlagged()) {
			controller.getApiClient().postChannelPostFlag(thread.id);
		}
	}

	@Override
	protected long getAddedTime(@NonNull ChannelPost post) {
		// The time comes from the post's getAddedTimeEpochSeconds rather than from a raw field.
		return post.getAddedTimeEpochSeconds();
	}

	@Override
	protected int getAuthorId(@NonNull ChannelPost post) {
		return post.member_id;
	}

	@NonNull
	@Override
	protected CommunityMemberInterface.CommunityMemberType getAuthorType(@NonNull ChannelPost post) {
		// The author type is looked up from the post's member_type code, so authors are not always
		// users.
		return CommunityMemberInterface.CommunityMemberType.getForMemberTypeCode(post.member_type);
	}

	@Nullable
	@Override
	protected ImageHelper.ImageSource getCategoryIcon(ChannelPost thread) {
		// Channel posts have no category, so no icon or name is shown.
		return null;
	}

	@Override
	protected CharSequence getCategoryName(ChannelPost thread) {
		return null;
	}

	@Override
	protected int getCommentCount(ChannelPost thread) {
		// Only direct child posts are counted as comments.
		return thread.num_direct_child_posts;
	}

	@Override
	protected String getImageThumbUrl(ChannelPost thread) {
		return WallImage.getImageThumbUrl(thread.image_list);
	}

	@Override
	protected String getImageUrl(ChannelPost thread) {
		return WallImage.getImageUrl(thread.image_list);
	}

	@Override
	protected List<String> getImageThumbUrls(ChannelPost thread) {
		return WallImage.getImagesThumbUrl(thread.image_list);
	}

	@Override
	protected List<String> getImageUrls(ChannelPost thread) {
		return WallImage.getImagesUrl(thread.image_list);
	}

	@Override
	protected int getLikesCount(ChannelPost thread) {
		return thread.getLikesCount();
	}

}
