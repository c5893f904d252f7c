/*
 * Shows the comments under one channel post by mapping ChannelComment fields onto the accessors
 * that WallPostCommentListBase uses for each row. It also supplies the loads, permission checks
 * and action presenters the base calls. The constructor adds a model listener that sends channel
 * comment and post events into the base's update hooks. Edit, delete and moderate decisions are
 * delegated to ChannelPostPermissions, together with the permission context the base builds for
 * each comment. Comment and liker requests need the channel id as well as the post or comment id,
 * so both are read from parentPost or from the comment.
 */
package com.jalladex.view.socialgroup.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper.ImageSource;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.page.wall.posts.comments.ChannelCommentPage;
import com.jalladex.view.feed.threads.actions.ChannelCommentDeleter;
import com.jalladex.view.feed.threads.actions.ChannelCommentLiker;
import com.jalladex.view.feed.threads.actions.LikeToggler;
import com.jalladex.view.feed.threads.actions.ResourceDeleter;

import java.util.List;

/**
 * Binds the generic comment list to channel types: each row is a ChannelComment and the parent is
 * a ChannelPost.
 */
public class ChannelCommentList extends WallPostCommentListBase<ChannelComment, ChannelPost> {
    
    /**
     * The constructor is protected, so instances come from this package or from subclasses.
     * parentPost must be non-null, because loadComments and createHeaderPresenter dereference it.
     */
    protected ChannelCommentList(
        MainView mainView,
        PageHost pageHost,
        PullToRefreshListViewContainer listContainer,
        WallPostAdapter<ChannelPost> bridge,
        @NonNull ChannelPost parentPost,
        Integer direction
        )
    {
        super(mainView, pageHost, listContainer, bridge, parentPost, direction);

        // Each overridden event is forwarded through ChannelCommentList.this, since a plain this
        // would refer to the anonymous listener.
        pageHost.addModelListener(new EmptyFeedListener() {
            @Override
            public void onChannelCommentAdded(@NonNull ChannelComment newComment) {
                ChannelCommentList.this.onCommentAdded(newComment);
            }
            
            @Override
            public void onChannelCommentChanged(@NonNull ChannelComment comment) {
                ChannelCommentList.this.onCommentChanged(comment);
            }
            
            @Override
            public void onChannelCommentCountChanged(int topPosiiton, int lastPosition) { 
                // The two positions are passed unchanged to onCommentsRangeChanged.
                ChannelCommentList.this.onCommentsRangeChanged(topPosiiton, lastPosition);
            }
            
            @Override
            public void onChannelPostChanged(@NonNull ChannelPost newThread) {
                // A changed channel post from the model replaces the parent post held by the base.
                ChannelCommentList.this.onParentPostChanged(newThread);
            }
            
            @Override
            public void onChannelPostRemoved(int selectedTab) {
                // The int argument is passed on unchanged as the argument of onCommentRemoved.
                ChannelCommentList.this.onCommentRemoved(selectedTab);
            }
        });
    }
    
    
    @Override
    protected void openComments(@NonNull ChannelComment dataItem) {
        // Opens a separate page for the comment, built with the controller's main view.
        mainView.openPage(new ChannelCommentPage(controller.getMainView(), dataItem));
    }
    @Override
    protected void flagPost(ChannelComment dataItem) {
        // Flagging is a single API call keyed by the comment id, with no result handling here.
        controller.getApiClient().postChannelPostFlag(dataItem.id);
    }
    @Override
    protected long getAddedTime(@NonNull ChannelComment comment) {
        // The time comes from the comment's epoch-seconds accessor rather than from a raw field.
        return comment.getAddedTimeEpochSeconds();
    }
    @Override
    protected int getAuthorId(@NonNull ChannelComment comment) {
        return comment.member_id;
    }
    @Override
    @NonNull
    protected CommunityMemberInterface.CommunityMemberType getAuthorType(@NonNull ChannelComment comment) {
        // The author type is derived from the comment's member_type code, so a channel author need
        // not be a USER.
        return CommunityMemberInterface.CommunityMemberType.getForMemberTypeCode(comment.member_type);
    }
    @Override
    @Nullable
    protected ImageSource getCategoryIcon(ChannelComment comment) {
        // Channel comments have no category: the icon and the name are null, and the comment count
        // is 0.
        return null;
    }
    @Override
    protected CharSequence getCategoryName(ChannelComment comment) {
        return null;
    }
    @Override
    protected int getCommentCount(ChannelComment comment) {
        return 0;
    }

    @Override
    protected String getImageThumbUrl(ChannelComment comment) {
        // All image accessors read image_list through WallImage.
        return WallImage.getImageThumbUrl(comment.image_list);
    }
    @Override
    protected String getImageUrl(ChannelComment comment) {
        return WallImage.getImageUrl(comment.image_list);
    }
    @Override
    protected List<String> getImageThumbUrls(ChannelComment comment) {
        return WallImage.getImagesThumbUrl(comment.image_list);
    }
    @Override
    protected List<String> getImageUrls(ChannelComment comment) {
        return WallImage.getImagesUrl(comment.image_list);
    }
    @Override
    protected int getLikesCount(ChannelComment comment) {
        return comment.getLikesCount();
    }
    @Override
    protected List<MetadataInformation> getMetadata(ChannelComment comment) {
        return comment.metadata;
    }
    @Override
    protected ReadyRichText getMessage(ChannelComment comment) {
        return comment.message_json;
    }

    @Override
    protected int getCommentThreadId(ChannelComment comment) {
        return comment.parent_post_id;
    }
    @Override
    protected String getAuthorAvatarUrl(ChannelComment comment) {
        // member_info is dereferenced directly, so a comment without member info cannot supply an
        // avatar here.
        return comment.member_info.image_thumb_url;
    }

    @Override
    protected CharSequence getAuthorName(ChannelComment comment) {
        return comment.getAuthorDisplayName();
    }
    @Override
    protected int getId(ChannelComment comment) {
        return comment.id;
    }
    @Override
    protected boolean hasAuthorBadge(ChannelComment comment) {
        return comment.hasAuthorCCUserBadge();
    }
    @Override
    protected boolean hasImage(ChannelComment comment) {
        // hasImage is derived from image_list being non-empty; image_list itself must be non-null.
        return !comment.image_list.isEmpty();
    }
    @Override
    protected boolean hasRichText(ChannelComment comment) {
        // Rich text is used only when the comment's hasInterpolatedRichText flag is set.
        return comment.hasInterpolatedRichText;
    }
    @Override
    protected boolean hasMultipleImages(ChannelComment comment) {
        return WallImage.hasMultiImages(comment.image_list);
    }
    
    @Override
    protected boolean isLikedByUser(ChannelComment comment) {
        return comment.hasCurrentUserLiked();
    }
    @Override
    protected boolean canEditPost(ChannelComment comment) {
        // The edit, delete and moderate checks all pass the controller, the comment and
        // getPermissionContext(comment) to ChannelPostPermissions.
        return ChannelPostPermissions.canEditPost(controller, comment, getPermissionContext(comment));
    }
    
    @Override
    protected boolean canDeletePost(ChannelComment comment) {
        return ChannelPostPermissions.canDeletePost(controller, comment, getPermissionContext(comment));
    }
    
    @Override
    protected boolean isHidden(ChannelComment comment) {
        return comment.isHiddenPost();
    }
    @Override
    protected boolean canModeratePost(ChannelComment comment)
    {
        return ChannelPostPermissions.canModeratePost(controller, comment, getPermissionContext(comment));
    }
    //////////////// EXTERNAL ACTIONS
    @Override
    protected void loadLikers(final @NonNull ChannelComment comment, int offset, int limit, final @NonNull ResultCallback<List<CommunityMemberInterface>> callback) {
        // Likers are looked up by both channel_id and comment id, paged by offset and limit.
        controller.getApiClient().getChannelPostLikes(comment.channel_id, comment.id, offset, limit, callback);
    }
    
    @Override
    protected void loadParentPost(int parentPostId, final ResultCallback<ChannelPost> callback) {
        // The first argument is passed as null, and the post is fetched by id alone. A null result
        // is forwarded through ResultCallback.result.
        controller.getApiClient().getChannelPost(null, parentPostId, new GetRequestCallBack<ChannelPost>() {
            @Override
            protected void requestResult(@Nullable ChannelPost result) {
                ResultCallback.result(callback, result);
            }
       });
    }
    
    @Override
    protected void loadComments(int pageNumber, int pageSize, final Runnable setIsDoingNetworkAction, final Runnable unsetDoingNetworkAction, final ResultCallback<List<ChannelComment>> callback) {

        // Comments are requested for parentPost.channel_id and parentPost.id, with null as the
        // first argument.
        controller.getApiClient().getChannelComments(null, parentPost.channel_id, parentPost.id, pageNumber, pageSize,
                new GetRequestCallBack<ResourcesListResource<ChannelComment>>() {

                    @Override
                    protected void requestResult(ResourcesListResource<ChannelComment> result) {
                        // A null resource becomes a null result. Otherwise only resourcesList
                        // reaches the callback.
                        if (result == null) {
                            callback.result(null);
                        } else {
                            callback.result(result.resourcesList);
                        }
                    }
                });
    }
    
	@Override
	protected ResourceDeleter createHeaderPresenter(@NonNull ChannelComment comment) {
	    // The deleter receives the parent post id along with the comment.
	    return new ChannelCommentDeleter(controller, comment, parentPost.id);
	}
    
	@NonNull
	@Override
	protected LikeToggler createFooterPresenter(@NonNull ChannelComment comment) {
	    return new ChannelCommentLiker(controller, comment);
	}
    
    @Override
    protected boolean canComment(ChannelComment comment) {
        // Whether replying is allowed depends only on the comment's channel, through
        // ChannelPostPermissions.
        return ChannelPostPermissions.canCommentInChannel(controller, comment.channel_id);
    }
    @Override
    protected boolean canViewComments(ChannelComment comment) {
        // Nested comment lists are never offered for channel comments.
        return false;
    }
}
