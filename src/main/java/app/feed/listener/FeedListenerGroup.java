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
}
