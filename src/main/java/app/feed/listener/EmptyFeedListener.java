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
    public void onSocialGroupCommentAdded(@NonNull final SocialGroupComment socialGroupComment) {
    }

    @Override
    public void onChannelCommentChanged(@NonNull final ChannelComment channelComment) {
    }

    @Override
    public void onCampusWallThreadChanged(final CampusWallThread campusWallThread) {
    }

    @Override
    public void onChannelPostAdded(@NonNull final ChannelPost channelPost) {
    }

    @Override
    public void onIntegrationsChanged() {
    }

    @Override
    public void onCampusWallCommentRemoved(int tab) {

    }

    @Override
    public void onChannelPostChanged(@NonNull final ChannelPost channelPost) {
    }

    @Override
    public void onCampusWallCleared() {
    }

    @Override
    public void onCampusWallCommentAdded(@NonNull final CampusWallComment campusWallComment) {
    }

    @Override
    public void onSocialGroupCommentChanged(SocialGroupComment socialGroupComment) {
    }

    @Override
    public boolean onNotificationReceived(NotificationData notificationData) {
        return false;
    }

    @Override
    public void onChannelPostRemoved(int position) {
    }

    @Override
    public void onClientChanged() {
    }

    @Override
    public void onAppConfigurationChanged() {
    }

    @Override
    public void onSocialGroupsChanged() {
    }

    @Override
    public void onPageAdded(PageHost pageHost) {
    }

    @Override
    public void onAllCleared() {
    }

    @Override
    public void onUserCanUseAsHostChanged() {
    }

    @Override
    public void onNotificationAdded(NotificationData notificationData) {
    }

    @Override
    public void onFeatureFlagsChanged() {
    }

    @Override
    public void onModelReset() {
    }

    @Override
    public void onChannelInvitesChanged() {
    }

    @Override
    public void onCampusWallCommentRemoved(CampusWallComment campusWallComment) {
    }

    @Override
    public void onAnnouncementsCounterChanged() {
    }

    @Override
    public void onSocialGroupThreadChanged(final SocialGroupThread socialGroupThread) {
    }

    @Override
    public void onSecurityServicesChanged() {
    }

    @Override
    public void onPostCategoriesChanged() {
    }

    @Override
    public void onEmergencyAnnouncementChanged() {
    }

    @Override
    public void onChannelsChanged() {
    }

    @Override
    public void onChannelThreadRemoved(int progress) {
    }

    @Override
    public void onModelRefresh() {
    }

    @Override
    public void onChannelRemoved(int postCount) {
    }

    @Override
    public void onSocialGroupCommentRemoved(int tab) {
    }

    @Override
    public void onSocialGroupThreadAdded(@NonNull final SocialGroupThread socialGroupThread) {
    }

    @Override
    public void onFeedRefresh() {
    }

    @Override
    public void onCampusWallCommentCountChanged(int positionStart, int itemCount) {
    }

    @Override
    public void onChannelCommentCountChanged(int positionStart, int itemCount) {
    }

    @Override
    public void onUserStateChanged() {
    }

    @Override
    public void onChannelCommentRemoved(int scrollState) {
    }

    @Override
    public void onSocialGroupThreadRemoved(int positionStart) {
    }

    @Override
    public void onSchoolChanged() {
    }

    @Override
    public void onPromptChanged() {
    }

    @Override
    public void onPersonasChanged() {
    }

    @Override
    public void onChannelsProviderChanged() {
    }

    @Override
    public void onNotificationStatusChanged(int x, int y) {
    }

    @Override
    public void onCampusWallThreadRemoved(int position) {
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
    public void onSocialGroupSubCommentRemoved(int position) {
    }

    @Override
    public void onInboxCounterChanged() {
    }

    @Override
    public void onNotificationCategoriesChanged() {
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
