package app.feed.listener;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.utils.ListenerRegistry;
import com.jalladex.view.campus.base.PageHost;

public class FeedListenerGroup extends ListenerRegistry<FeedListener> implements FeedListener {

    @Override
    public void onSocialGroupCommentClicked(@NonNull final SocialGroupComment socialGroupComment) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupCommentClicked(socialGroupComment);
        }
    }

    @Override
    public void onChannelCommentClicked(@NonNull final ChannelComment channelComment) {
        for (final FeedListener l : getListeners()) {
            l.onChannelCommentClicked(channelComment);
        }
    }

    @Override
    public void onCampusWallThreadChanged(CampusWallThread campusWallThread) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallThreadChanged(campusWallThread);
        }
    }

    @Override
    public void onChannelPostAdded(@NonNull final ChannelPost channelPost) {
        for (final FeedListener l : getListeners()) {
            l.onChannelPostAdded(channelPost);
        }
    }

    @Override
    public void onRefreshStarted() {
        for (final FeedListener l : getListeners()) {
            l.onRefreshStarted();
        }
    }

    @Override
    public void onTabSelected(int tab) {
        for (final FeedListener l : getListeners()) {
            l.onTabSelected(tab);
        }
    }

    @Override
    public void onChannelPostDeleted(@NonNull final ChannelPost channelPost) {
        for (final FeedListener l : getListeners()) {
            l.onChannelPostDeleted(channelPost);
        }
    }

    @Override
    public void onDataCleared() {
        for (final FeedListener l : getListeners()) {
            l.onDataCleared();
        }
    }

    @Override
    public void onCampusWallCommentAdded(@NonNull final CampusWallComment campusWallComment) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallCommentAdded(campusWallComment);
        }
    }

    @Override
    public void onSocialGroupCommentRemoved(SocialGroupComment socialGroupComment) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupCommentRemoved(socialGroupComment);
        }
    }

    @Override
    public boolean onInterceptEvent(NotificationData notificationData) {
        // Stops at the first listener that intercepts the event.
        boolean result = false;
        for (final FeedListener l : getListeners()) {
            result = l.onInterceptEvent(notificationData);
            if (result) {
                break;
            }
        }
        return result;
    }

    @Override
    public void onItemSelected(int position) {
        for (final FeedListener l : getListeners()) {
            l.onItemSelected(position);
        }
    }

    @Override
    public void onRefreshFinished() {
        for (final FeedListener l : getListeners()) {
            l.onRefreshFinished();
        }
    }

    @Override
    public void onLoadFinished() {
        for (final FeedListener l : getListeners()) {
            l.onLoadFinished();
        }
    }

    @Override
    public void onListCleared() {
        for (final FeedListener l : getListeners()) {
            l.onListCleared();
        }
    }

    @Override
    public void onDialogShown(PageHost pageHost) {
        for (final FeedListener l : getListeners()) {
            l.onDialogShown(pageHost);
        }
    }

    @Override
    public void onSelectionCleared() {
        for (final FeedListener l : getListeners()) {
            l.onSelectionCleared();
        }
    }

    @Override
    public void onScrollTop() {
        for (final FeedListener l : getListeners()) {
            l.onScrollTop();
        }
    }

    @Override
    public void onActionPerformed(NotificationData notificationData) {
        for (final FeedListener l : getListeners()) {
            l.onActionPerformed(notificationData);
        }
    }

    @Override
    public void onKeyboardHidden() {
        for (final FeedListener l : getListeners()) {
            l.onKeyboardHidden();
        }
    }

    @Override
    public void onResume() {
        for (final FeedListener l : getListeners()) {
            l.onResume();
        }
    }

    @Override
    public void onPause() {
        for (final FeedListener l : getListeners()) {
            l.onPause();
        }
    }

    @Override
    public void onCampusWallCommentRemoved(CampusWallComment campusWallComment) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallCommentRemoved(campusWallComment);
        }
    }

    @Override
    public void onPostingStarted() {
        for (final FeedListener l : getListeners()) {
            l.onPostingStarted();
        }
    }

    @Override
    public void onSocialGroupThreadChanged(SocialGroupThread socialGroupThread) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupThreadChanged(socialGroupThread);
        }
    }

    @Override
    public void onFinish() {
        for (final FeedListener l : getListeners()) {
            l.onFinish();
        }
    }

    @Override
    public void onRetry() {
        for (final FeedListener l : getListeners()) {
            l.onRetry();
        }
    }

    @Override
    public void onStart() {
        for (final FeedListener l : getListeners()) {
            l.onStart();
        }
    }

    @Override
    public void onStop() {
        for (final FeedListener l : getListeners()) {
            l.onStop();
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        for (final FeedListener l : getListeners()) {
            l.onProgressChanged(progress);
        }
    }

    @Override
    public void onCancel() {
        for (final FeedListener l : getListeners()) {
            l.onCancel();
        }
    }

    @Override
    public void onPostCountChanged(int postCount) {
        for (final FeedListener l : getListeners()) {
            l.onPostCountChanged(postCount);
        }
    }

    @Override
    public void onTabChanged(int tab) {
        for (final FeedListener l : getListeners()) {
            l.onTabChanged(tab);
        }
    }

    @Override
    public void onSocialGroupThreadAdded(@NonNull final SocialGroupThread socialGroupThread) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupThreadAdded(socialGroupThread);
        }
    }

    @Override
    public void onReload() {
        for (final FeedListener l : getListeners()) {
            l.onReload();
        }
    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {
        for (final FeedListener l : getListeners()) {
            l.onRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onRangeInserted(int positionStart, int itemCount) {
        for (final FeedListener l : getListeners()) {
            l.onRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void onEmpty() {
        for (final FeedListener l : getListeners()) {
            l.onEmpty();
        }
    }

    @Override
    public void onScrolled(int scrollState) {
        for (final FeedListener l : getListeners()) {
            l.onScrolled(scrollState);
        }
    }

    @Override
    public void onItemRemoved(int positionStart) {
        for (final FeedListener l : getListeners()) {
            l.onItemRemoved(positionStart);
        }
    }

    @Override
    public void onSubmit() {
        for (final FeedListener l : getListeners()) {
            l.onSubmit();
        }
    }

    @Override
    public void onClick() {
        for (final FeedListener l : getListeners()) {
            l.onClick();
        }
    }

    @Override
    public void onLongClick() {
        for (final FeedListener l : getListeners()) {
            l.onLongClick();
        }
    }

    @Override
    public void onDismiss() {
        for (final FeedListener l : getListeners()) {
            l.onDismiss();
        }
    }

    @Override
    public void onSizeChanged(int x, int y) {
        for (final FeedListener l : getListeners()) {
            l.onSizeChanged(x, y);
        }
    }

    @Override
    public void onItemMoved(int position) {
        for (final FeedListener l : getListeners()) {
            l.onItemMoved(position);
        }
    }

    @Override
    public void onThreadCommentChanged(int threadId, int commentId) {
        for (final FeedListener l : getListeners()) {
            l.onThreadCommentChanged(threadId, commentId);
        }
    }

    @Override
    public void onPostSelected(int position) {
        for (final FeedListener l : getListeners()) {
            l.onPostSelected(position);
        }
    }

    @Override
    public void onCampusWallThreadSelected(int position) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallThreadSelected(position);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        for (final FeedListener l : getListeners()) {
            l.onPositionSelected(position);
        }
    }

    @Override
    public void onNetworkConnected() {
        for (final FeedListener l : getListeners()) {
            l.onNetworkConnected();
        }
    }

    @Override
    public void onNetworkLost() {
        for (final FeedListener l : getListeners()) {
            l.onNetworkLost();
        }
    }

    @Override
    public void onSocialGroupSubCommentAdded(SocialGroupSubComment socialGroupSubComment) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupSubCommentAdded(socialGroupSubComment);
        }
    }

    @Override
    public void onCampusWallThreadAdded(@NonNull final CampusWallThread campusWallThread) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallThreadAdded(campusWallThread);
        }
    }

    @Override
    public void onChannelCommentAdded(@NonNull final ChannelComment channelComment) {
        for (final FeedListener l : getListeners()) {
            l.onChannelCommentAdded(channelComment);
        }
    }

    // ----------------------
    // MODEL CHANGES: each is told to the listeners as the event they react to
    // ----------------------

    public boolean tryAdd(final NotificationData notificationData) {
        return onInterceptEvent(notificationData);
    }

    public void add(final NotificationData notificationData) {
        onActionPerformed(notificationData);
    }

    public void addItem(final PageHost pageHost) {
        onDialogShown(pageHost);
    }

    public void updateItemStatus(final int notificationId, final int newStatus) {
        onSizeChanged(notificationId, newStatus);
    }

    public void addSocialGroupThread(@NonNull final SocialGroupThread thread) {
        onSocialGroupThreadAdded(thread);
    }

    public void updateSocialGroupThread(final SocialGroupThread thread) {
        onSocialGroupThreadChanged(thread);
    }

    public void removeSocialGroupThread(final int threadId) {
        onItemRemoved(threadId);
    }

    public void addSocialGroupComment(final SocialGroupComment comment) {
        onSocialGroupCommentClicked(comment);
    }

    public void updateSocialGroupComment(@NonNull final SocialGroupComment comment) {
        onSocialGroupCommentRemoved(comment);
    }

    public void removeSocialGroupComment(final int commentId) {
        onTabChanged(commentId);
    }

    public void addSocialGroupSubComment(final SocialGroupSubComment comment) {
        onSocialGroupSubCommentAdded(comment);
    }

    public void removeSocialGroupSubComment(final int subCommentId) {
        onPositionSelected(subCommentId);
    }

    public void addCampusWallThread(@NonNull final CampusWallThread thread) {
        onCampusWallThreadAdded(thread);
    }

    public void updateCampusWallThread(final CampusWallThread thread) {
        onCampusWallThreadChanged(thread);
    }

    public void removeCampusWallThread(final int postId) {
        onItemMoved(postId);
    }

    public void addCampusWallComment(@NonNull final CampusWallComment comment) {
        onCampusWallCommentAdded(comment);
    }

    public void removeCampusWallComment(final CampusWallComment comment) {
        onCampusWallCommentRemoved(comment);
    }

    public void removeCampusWallCommentById(final int commentId) {
        onTabSelected(commentId);
    }

    public void setCampusWallCount(final int count, final int postId) {
        onRangeChanged(count, postId);
    }

    public void clearCampusWall() {
        onDataCleared();
    }

    public void addChannelPost(@NonNull final ChannelPost post) {
        onChannelPostAdded(post);
    }

    public void updateChannelPost(@NonNull final ChannelPost post) {
        onChannelPostDeleted(post);
    }

    public void removeChannelPost(final int postId) {
        onItemSelected(postId);
    }

    public void removeChannelThread(final int postId) {
        onProgressChanged(postId);
    }

    public void removeChannel(final int channelId) {
        onPostCountChanged(channelId);
    }

    public void setChannelCount(final int count, final int postId) {
        onRangeInserted(postId, count);
    }

    public void addChannelComment(@NonNull final ChannelComment comment) {
        onChannelCommentAdded(comment);
    }

    public void updateChannelComment(@NonNull final ChannelComment comment) {
        onChannelCommentClicked(comment);
    }

    public void removeChannelComment(final int commentId) {
        onScrolled(commentId);
    }

    public void clearAll() {
        onSelectionCleared();
    }

    public void refresh() {
        onCancel();
    }

    public void reset() {
        onResume();
    }

    public void notifyFeedRefresh() {
        onReload();
    }

    public void notifyPromptChanged() {
        onClick();
    }

    public void notifyFeatureFlagsChanged() {
        onKeyboardHidden();
    }

    public void notifyAppConfigurationChanged() {
        onLoadFinished();
    }

    public void notifyClientChanged() {
        onRefreshFinished();
    }

    public void notifySchoolChanged() {
        onSubmit();
    }

    public void notifyPersonasChanged() {
        onLongClick();
    }

    public void notifyPostCategoriesChanged() {
        onRetry();
    }

    public void notifyIntegrationsChanged() {
        onRefreshStarted();
    }

    public void notifySecurityServicesChanged() {
        onFinish();
    }

    public void notifySocialGroupsChanged() {
        onListCleared();
    }

    public void notifyChannelsChanged() {
        onStop();
    }

    public void notifyChannelInvitesChanged() {
        onPause();
    }

    public void notifyChannelsProviderChanged() {
        onDismiss();
    }

    public void notifyAnnouncementsCounterChanged() {
        onPostingStarted();
    }

    public void notifyInboxCounterChanged() {
        onNetworkConnected();
    }

    public void notifyEmergencyAnnouncementChanged() {
        onStart();
    }

    public void notifyUserCanUseAsHostChanged() {
        onScrollTop();
    }

    public void notifyNotificationCategoriesChanged() {
        onNetworkLost();
    }

    public void notifyUserFavoritesChanged() {
        onEmpty();
    }

    public void notifyUserOnboardingChanged() {
        onEmpty();
    }
}
