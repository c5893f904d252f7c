/*
 * Supplies the comment list shown under a social group thread by filling the base class's
 * per-comment hooks from fields of each SocialGroupComment. It fetches the parent thread and its
 * comments through the API client and builds a delete presenter and a like presenter for each row.
 * The constructor registers a page-host model listener that forwards comment additions, changes,
 * removals, thread additions and comment-count changes to the base class's handlers. loadComments
 * and createHeaderPresenter both read the inherited parentPost, so its id decides which thread's
 * comments are fetched and deleted.
 */
package com.jalladex.view.socialgroup.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.pages.campus.courses.school.content.discussions.SocialGroupCommentPage;
import com.jalladex.view.socialgroup.SocialGroupListBase;
import com.jalladex.view.feed.threads.actions.ResourceDeleter;
import com.jalladex.view.feed.threads.actions.LikeToggler;
import com.jalladex.view.feed.threads.actions.SocialGroupCommentDeleter;
import com.jalladex.view.feed.threads.actions.SocialGroupCommentLiker;

import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper;

import java.util.List;

public class ThreadCommentList extends WallPostCommentListBase<SocialGroupComment, SocialGroupThread> {
	
	protected ThreadCommentList(MainView mainView, PageHost pageHost, PullToRefreshListViewContainer refreshListViewContainer, WallPostAdapter<SocialGroupThread> parentWallAdapter, @NonNull SocialGroupThread parentPost, Integer scrollToPostId) {
		super(mainView, pageHost, refreshListViewContainer, parentWallAdapter, parentPost, scrollToPostId);
		
		// Each callback hands the event to the outer instance; an added thread is treated as a
		// change to the parent post, and the campus wall count event drives range updates with the
		// new total and the difference.
		pageHost.addModelListener(new EmptyFeedListener() {
			@Override
			public void onSocialGroupCommentAdded(@NonNull SocialGroupComment comment) {
				ThreadCommentList.this.onCommentAdded(comment);
			}
			
			@Override
			public void onSocialGroupCommentChanged(SocialGroupComment comment) {
				ThreadCommentList.this.onCommentChanged(comment);
			}
			
			@Override
			public void onSocialGroupCommentRemoved(int itemPosition) {
				ThreadCommentList.this.onCommentRemoved(itemPosition);
			}
			
			@Override
			public void onSocialGroupThreadAdded(@NonNull SocialGroupThread thread) {
				ThreadCommentList.this.onParentPostChanged(thread);
			}
			
			@Override
			public void onCampusWallCommentCountChanged(int newTotalCount, int diffCount) {
				ThreadCommentList.this.onCommentsRangeChanged(newTotalCount, diffCount);
			}
		});
	}
	
	/* Comment item interactions */
	@Override
	protected void openComments(@NonNull SocialGroupComment comment) {
		// The comment opens in its own page, with a ListCallbacks built from -1.
		pageHost.openPage(new SocialGroupCommentPage(mainView, comment, new SocialGroupListBase.ListCallbacks(-1)));
	}
	
	@Override
	protected void flagPost(SocialGroupComment comment) {
		// The request is sent only when user_like is above -1; it passes false and a null
		// callback, so its outcome is not reported back to this list.
		if (comment.user_like > -1) {
			mainView.getApi().putSocialGroupThreadCommentLike(comment.id, false, null);
		}
	}
	
	/* Comment model */
	@Override
	protected long getAddedTime(@NonNull SocialGroupComment comment) {
		return comment.added_time;
	}
	
	@Override
	protected int getAuthorId(@NonNull SocialGroupComment comment) {
		return comment.user_id;
	}
	
	@NonNull
	@Override
	protected CommunityMemberInterface.CommunityMemberType getAuthorType(@NonNull SocialGroupComment comment) {
		// Every comment author is reported as a USER, whatever the comment's fields hold.
		return CommunityMemberInterface.CommunityMemberType.USER;
	}
	
	/**
	 * Comments carry no category icon or name and always report zero comments of their own.
	 */
	@Nullable
	@Override
	protected ImageHelper.ImageSource getCategoryIcon(SocialGroupComment comment) {
		return null;
	}
	
	@Override
	protected CharSequence getCategoryName(SocialGroupComment comment) {
		return null;
	}
	
	@Override
	protected int getCommentCount(SocialGroupComment comment) {
		return 0;
	}
	
	/**
	 * The image accessors below all delegate to WallImage static helpers over the same image_list,
	 * in single-URL and list forms.
	 */
	@Override
	protected String getImageThumbUrl(SocialGroupComment comment) {
		return WallImage.getImageThumbUrl(comment.image_list);
	}
	
	@Override
	protected String getImageUrl(SocialGroupComment comment) {
		return WallImage.getImageUrl(comment.image_list);
	}
	
	@Override
	protected List<String> getImageThumbUrls(SocialGroupComment comment) {
		return WallImage.getImagesThumbUrl(comment.image_list);
	}
	
	@Override
	protected List<String> getImageUrls(SocialGroupComment comment) {
		return WallImage.getImagesUrl(comment.image_list);
	}
	
	@Override
	protected int getLikesCount(SocialGroupComment comment) {
		return comment.likes;
	}

	@Override
	protected List<MetadataInformation> getMetadata(SocialGroupComment comment) {
		return comment.metadata;
	}
	
	@Override
	protected ReadyRichText getMessage(SocialGroupComment comment) {
		return comment.comment;
	}
	
	@Override
	protected int getCommentThreadId(SocialGroupComment comment) {
		return comment.group_thread_id;
	}
	
	@Override
	protected String getAuthorAvatarUrl(SocialGroupComment comment) {
		return comment.avatar_thumb;
	}
	
	@Override
	protected CharSequence getAuthorName(SocialGroupComment comment) {
		return comment.display_name;
	}
	
	@Override
	protected int getId(SocialGroupComment comment) {
		return comment.id;
	}
	
	@Override
	protected boolean hasAuthorBadge(SocialGroupComment comment) {
		return comment.hasAuthorCCUserBadge();
	}
	
	@Override
	protected boolean hasImage(SocialGroupComment comment) {
		return comment.has_image;
	}
	
	@Override
	protected boolean canComment(SocialGroupComment comment) {
		return true;
	}
	
	@Override
	protected boolean hasMultipleImages(SocialGroupComment comment) {
		return WallImage.hasMultiImages(comment.image_list);
	}

	@Override
	protected boolean isLikedByUser(SocialGroupComment comment) {
		// Only a user_like of exactly 1 counts as liked; 0, -1 or any other value reads as not
		// liked.
		return comment.user_like == 1;
	}

	@Override
	protected boolean isHidden(SocialGroupComment comment) {
		return comment.is_hidden;
	}
	
	@Override
	protected void loadLikers(@NonNull SocialGroupComment comment, int start, int count, @NonNull ResultCallback<List<CommunityMemberInterface>> callback) {
		// Paging arguments go to the API unchanged, and the callback receives that page of likers.
		mainView.getApi().getSocialGroupThreadCommentLikes(comment.id, start, count, callback);
	}
	
	/* Parent Post */
	@Override
	protected void loadParentPost(int parentId, final ResultCallback<SocialGroupThread> callback) {
		// The fetched thread may be null, and it is passed on as is through the static
		// ResultCallback.result helper.
		mainView.getApi().getSocialGroupThread(parentId, new GetRequestCallBack<SocialGroupThread>() {
			@Override
			protected void requestResult(@Nullable SocialGroupThread thread) {
				ResultCallback.result(callback, thread);
			}
		});
	}
	
	/* Comments */
	@Override
	protected void loadComments(int start, int limit, Runnable onSuccess, Runnable onError, final ResultCallback<List<SocialGroupComment>> callback) {
		// The thread id comes from parentPost, not from a parameter, so this list only ever loads
		// one thread's comments.
		mainView.getApi().getSocialGroupThreadComments(parentPost.id, start, limit, new GetRequestCallBack<ResourcesListResource<SocialGroupComment>>() {
			@Override
			protected void requestResult(ResourcesListResource<SocialGroupComment> commentsList) {
				// A null wrapper becomes a null result; otherwise only its resourcesList reaches
				// the callback.
				if (commentsList == null) {
					callback.result(null);
				} else {
					callback.result(commentsList.resourcesList);
				}
			}
		});
	}
	
	/* Comment item actions */
	@Override
	protected ResourceDeleter createHeaderPresenter(@NonNull SocialGroupComment comment) {
		// The deleter receives the shared controller, the comment and the parent thread's id.
		return new SocialGroupCommentDeleter(controller, comment, parentPost.id);
	}
	
	@NonNull
	@Override
	protected LikeToggler createFooterPresenter(@NonNull SocialGroupComment comment) {
		return new SocialGroupCommentLiker(controller, comment);
	}
	
	/**
	 * Comments can always be viewed and commented on but never edited.
	 */
	@Override
	protected boolean canViewComments(SocialGroupComment comment) {
		return true;
	}
	
	@Override
	protected boolean canEditPost(SocialGroupComment comment) {
		return false;
	}
	
}
