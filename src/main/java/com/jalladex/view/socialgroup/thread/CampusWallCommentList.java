/*
 * Shows the comments under one campus wall thread. It maps CampusWallComment fields onto the
 * accessors that WallPostCommentListBase calls for each row, and supplies the network loads and
 * action presenters that the base drives. The constructor adds one listener to the page host,
 * which turns model events about campus comments and threads into calls on the base's update
 * hooks. Comment pages, the parent thread and comment likers are each fetched through the
 * controller's API client and returned through ResultCallback. Comment loading and deleter
 * creation both read parentPost.id, so the parent thread passed in must be non-null.
 */
package com.jalladex.view.socialgroup.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper.ImageSource;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.page.wall.posts.comments.CampusWallCommentPage;
import com.jalladex.view.feed.threads.actions.CampusWallCommentDeleter;
import com.jalladex.view.feed.threads.actions.CampusWallCommentLiker;
import com.jalladex.view.feed.threads.actions.LikeToggler;
import com.jalladex.view.feed.threads.actions.ResourceDeleter;

import java.util.List;

/**
 * Binds the generic comment list to campus wall types: each row is a CampusWallComment and the
 * parent post is a CampusWallThread.
 */
public class CampusWallCommentList extends WallPostCommentListBase<CampusWallComment, CampusWallThread> {
	
	public CampusWallCommentList(
		MainView mainView,
		PageHost pageHost,
		PullToRefreshListViewContainer listContainer,
		WallPostAdapter<CampusWallThread> bridge,
		@NonNull CampusWallThread parentPost,
		Integer direction
		)
	{
		// parentPost goes to the base here and is later read back as the parentPost field, both
		// when comments are loaded and when deleters are built.
		super(mainView, pageHost, listContainer, bridge, parentPost, direction);

		// Only these five callbacks are overridden on the EmptyFeedListener subclass. Each one
		// reaches this list through CampusWallCommentList.this, because a plain this inside the
		// anonymous class would refer to the listener.
		pageHost.addModelListener(new EmptyFeedListener() {
			@Override
			public void onCampusWallCommentAdded(@NonNull CampusWallComment newComment) {
				CampusWallCommentList.this.onCommentAdded(newComment);
			}
			
			@Override
			public void onCampusWallCommentRemoved(CampusWallComment comment) {
				CampusWallCommentList.this.onCommentChanged(comment);
			}
			
			@Override
			public void onCampusWallCommentCountChanged(int topPosiiton, int lastPosition) { 
				// Both positions are passed on unchanged to onCommentsRangeChanged.
				CampusWallCommentList.this.onCommentsRangeChanged(topPosiiton, lastPosition);
			}
			
			@Override
			public void onCampusWallThreadAdded(@NonNull CampusWallThread newThread) {
			    // A thread arriving from the model is handed to the base as the new parent post.
			    CampusWallCommentList.this.onParentPostChanged(newThread);
			}
			
			@Override
			public void onCampusWallCommentRemoved(int selectedTab) {
				CampusWallCommentList.this.onCommentRemoved(selectedTab);
			}
	    });
	}
	
	@Override
	protected void openComments(@NonNull CampusWallComment comment) {
	    // The new page is built with controller.getMainView(), while the mainView field performs
	    // the navigation.
	    mainView.openPage(new CampusWallCommentPage(controller.getMainView(), comment));
	}
	
	@Override
	protected void flagPost(CampusWallComment comment) {
	    // The like call is sent with false and a null callback only when user_like is above -1.
	    // For -1 no request is made, and with no callback the outcome of the request is not
	    // observed here.
	    if (comment.user_like > -1) {
	        controller.getApiClient().putCampusWallThreadCommentLike(comment.id, false, null);
        }
	}
    
    @Override
    protected long getAddedTime(@NonNull CampusWallComment comment) {
        return comment.added_time;
    }
    @Override
    protected int getAuthorId(@NonNull CampusWallComment comment) {
        return comment.user_id;
    }
    @Override
    @NonNull
    protected CommunityMemberInterface.CommunityMemberType getAuthorType(@NonNull CampusWallComment comment) {
        // Every campus comment author is reported as USER, whatever the comment contains.
        return CommunityMemberInterface.CommunityMemberType.USER;
    }
    @Override
    @Nullable
    protected ImageSource getCategoryIcon(CampusWallComment comment) {
        // Comments carry no category here: the icon and the name are both null, and the comment
        // count is fixed at 0.
        return null;
    }
    @Override
    protected CharSequence getCategoryName(CampusWallComment comment) {
        return null;
    }
    @Override
    protected int getCommentCount(CampusWallComment comment) {
        return 0;
    }

    @Override
    protected String getImageThumbUrl(CampusWallComment comment) {
        // All four image accessors read image_list through WallImage, so the single-image and
        // multi-image views come from the same list.
        return WallImage.getImageThumbUrl(comment.image_list);
    }
    @Override
    protected String getImageUrl(CampusWallComment comment) {
        return WallImage.getImageUrl(comment.image_list);
    }
    @Override
    protected List<String> getImageThumbUrls(CampusWallComment comment) {
        return WallImage.getImagesThumbUrl(comment.image_list);
    }
    @Override
    protected List<String> getImageUrls(CampusWallComment comment) {
        return WallImage.getImagesUrl(comment.image_list);
    }
    @Override
    protected int getLikesCount(CampusWallComment comment) {
        return comment.likes;
    }
    @Override
    protected List<MetadataInformation> getMetadata(CampusWallComment comment) {
        return comment.metadata;
    }
    @Override
    protected ReadyRichText getMessage(CampusWallComment comment) {
        return comment.comment;
    }

    @Override
    protected int getCommentThreadId(CampusWallComment comment) {
        return comment.campus_thread_id;
    }
    @Override
    protected String getAuthorAvatarUrl(CampusWallComment comment) {
        return comment.avatar_thumb;
    }

    @Override
    protected CharSequence getAuthorName(CampusWallComment comment) {
        return comment.display_name;
    }
    @Override
    protected int getId(CampusWallComment comment) {
        return comment.id;
    }
    @Override
    protected boolean hasAuthorBadge(CampusWallComment comment) {
        return comment.hasAuthorCCUserBadge();
    }
    @Override
    protected boolean hasImage(CampusWallComment comment) {
        // hasImage reads the separate has_image flag, while the URL accessors read image_list.
        return comment.has_image;
    }
    @Override
    protected boolean hasRichText(CampusWallComment comment) {
        // Campus comment messages are always rendered as rich text.
        return true;
    }
    @Override
    protected boolean hasMultipleImages(CampusWallComment comment) {
        return WallImage.hasMultiImages(comment.image_list);
    }
    
    @Override
    protected boolean isLikedByUser(CampusWallComment comment) {
        // Only a user_like value of exactly 1 counts as liked. For example, 0 and -1 both give
        // false.
        return comment.user_like == 1;
    }

    @Override
    protected boolean isHidden(CampusWallComment comment) {
        return comment.is_hidden;
    }
    //////////////// EXTERNAL ACTIONS
    
    @Override
    protected void loadLikers(final @NonNull CampusWallComment comment, int offset, int limit, final @NonNull ResultCallback<List<CommunityMemberInterface>> callback) {
        // offset and limit page through the likers, and the base's callback is passed straight to
        // the API client.
        controller.getApiClient().getCampusWallCommentLikes(comment.id, offset, limit, callback);
    }
    
    @Override
    protected void loadParentPost(int parentPostId, final ResultCallback<CampusWallThread> callback) {
        // Adapts the API's GetRequestCallBack to the ResultCallback from the base. A null thread
        // is forwarded as null through ResultCallback.result.
        controller.getApiClient().getCampusWallThread(parentPostId, new GetRequestCallBack<CampusWallThread>() {
            @Override
            protected void requestResult(@Nullable CampusWallThread result) {
                ResultCallback.result(callback, result);
            }
       });
    }
    
    @Override
    protected void loadComments(int pageNumber, int pageSize, final Runnable setIsDoingNetworkAction, final Runnable unsetDoingNetworkAction, final ResultCallback<List<CampusWallComment>> callback) {

        // Comments are always fetched for parentPost.id, paged by the pageNumber and pageSize the
        // base supplies.
        controller.getApiClient().getCampusWallComments(parentPost.id, pageNumber, pageSize,
                new GetRequestCallBack<ResourcesListResource<CampusWallComment>>() {

                    @Override
                    protected void requestResult(ResourcesListResource<CampusWallComment> result) {
                        // A null list resource becomes a null result. Otherwise the callback
                        // receives only the inner resourcesList.
                        if (result == null) {
                            callback.result(null);
                        } else {
                            callback.result(result.resourcesList);
                        }
                    }
                });
    }
    
    @Override
	protected ResourceDeleter createHeaderPresenter(@NonNull CampusWallComment comment) {
		// The deleter receives the parent thread id along with the comment.
		return new CampusWallCommentDeleter(controller, comment, parentPost.id);
	}
    
    @NonNull
	@Override
	protected LikeToggler createFooterPresenter(@NonNull CampusWallComment comment) {
	    // The footer presenter toggles likes for this comment through the controller.
	    return new CampusWallCommentLiker(controller, comment);
	}
    
    @Override
    protected boolean canComment(CampusWallComment comment) {
        // Replies can always be written, but canViewComments is false, so no nested comment list
        // is offered.
        return true;
    }
    @Override
    protected boolean canViewComments(CampusWallComment comment) {
        return false;
    }
}
