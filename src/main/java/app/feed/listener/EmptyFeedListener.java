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
import com.jalladex.view.campus.base.PageHost;

public class EmptyFeedListener implements FeedListener {

    @Override
    public void onSocialGroupCommentClicked(@NonNull final SocialGroupComment socialGroupComment) {
    }

    @Override
    public void onChannelCommentClicked(@NonNull final ChannelComment channelComment) {
    }

    @Override
    public void onCampusWallThreadChanged(final CampusWallThread campusWallThread) {
    }

    @Override
    public void onChannelPostAdded(@NonNull final ChannelPost channelPost) {
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onTabSelected(int tab) {

    }

    @Override
    public void onChannelPostDeleted(@NonNull final ChannelPost channelPost) {
    }

    @Override
    public void onDataCleared() {
    }

    @Override
    public void onCampusWallCommentAdded(@NonNull final CampusWallComment campusWallComment) {
    }

    @Override
    public void onSocialGroupCommentRemoved(SocialGroupComment socialGroupComment) {
    }

    @Override
    public boolean onInterceptEvent(NotificationData notificationData) {
        return false;
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onRefreshFinished() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onListCleared() {
    }

    @Override
    public void onDialogShown(PageHost pageHost) {
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onScrollTop() {
    }

    @Override
    public void onActionPerformed(NotificationData notificationData) {
    }

    @Override
    public void onKeyboardHidden() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCampusWallCommentRemoved(CampusWallComment campusWallComment) {
    }

    @Override
    public void onPostingStarted() {
    }

    @Override
    public void onSocialGroupThreadChanged(final SocialGroupThread socialGroupThread) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPostCountChanged(int postCount) {
    }

    @Override
    public void onTabChanged(int tab) {
    }

    @Override
    public void onSocialGroupThreadAdded(@NonNull final SocialGroupThread socialGroupThread) {
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onRangeChanged(int positionStart, int itemCount) {
    }

    @Override
    public void onRangeInserted(int positionStart, int itemCount) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onScrolled(int scrollState) {
    }

    @Override
    public void onItemRemoved(int positionStart) {
    }

    @Override
    public void onSubmit() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onLongClick() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onSizeChanged(int x, int y) {
    }

    @Override
    public void onItemMoved(int position) {
    }

    @Override
    public void onThreadCommentChanged(int threadId, int commentId) {
    }

    @Override
    public void onPostSelected(int position) {
    }

    @Override
    public void onCampusWallThreadSelected(int position) {
    }

    @Override
    public void onPositionSelected(int position) {
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onNetworkLost() {
    }

    @Override
    public void onSocialGroupSubCommentAdded(SocialGroupSubComment socialGroupSubComment) {
    }

    @Override
    public void onCampusWallThreadAdded(@NonNull final CampusWallThread campusWallThread) {
    }

    @Override
    public void onChannelCommentAdded(@NonNull final ChannelComment channelComment) {
    }
}
