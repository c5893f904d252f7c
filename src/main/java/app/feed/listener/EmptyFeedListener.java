/*
 * Implements every FeedListener callback with an empty body, so a subclass overrides only the
 * events it cares about and the rest are ignored. The one callback with a result,
 * onNotificationReceived, answers false. FeedListenerGroup treats that as not intercepted and
 * passes the notification on to the next listener. No fields are declared, so an instance keeps no
 * state between callbacks.
 */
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

/**
 * The class is concrete, so it can also be created directly as a listener that ignores all events.
 * Any method added to FeedListener needs an empty body here too, or this class stops compiling.
 */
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

    /**
     * Id-based overload; the CampusWallComment overload further down is a separate callback, and
     * overriding one leaves the other empty.
     */
    @Override
    public void onCampusWallCommentRemoved(int commentId) {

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

    /**
     * Returning false means this listener did not consume the notification, so FeedListenerGroup
     * keeps looping. A subclass that returns true stops delivery to later listeners and makes the
     * group's tryAdd answer true.
     */
    @Override
    public boolean onNotificationReceived(NotificationData notificationData) {
        return false;
    }

    @Override
    public void onChannelPostRemoved(int postId) {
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

    /**
     * onAllCleared, onModelReset and onModelRefresh are separate callbacks, so a subclass that
     * must react to all three overrides each one.
     */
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
    public void onChannelThreadRemoved(int postId) {
    }

    @Override
    public void onModelRefresh() {
    }

    @Override
    public void onChannelRemoved(int channelId) {
    }

    @Override
    public void onSocialGroupCommentRemoved(int commentId) {
    }

    @Override
    public void onSocialGroupThreadAdded(@NonNull final SocialGroupThread socialGroupThread) {
    }

    @Override
    public void onFeedRefresh() {
    }

    /**
     * Arguments arrive as (count, postId), the reverse of onChannelCommentCountChanged below, so
     * an override must read them in this order.
     */
    @Override
    public void onCampusWallCommentCountChanged(int count, int postId) {
    }

    @Override
    public void onChannelCommentCountChanged(int postId, int count) {
    }

    /**
     * FeedListenerGroup fires this for both favourites and onboarding changes, so an override
     * cannot tell which of the two happened.
     */
    @Override
    public void onUserStateChanged() {
    }

    @Override
    public void onChannelCommentRemoved(int commentId) {
    }

    @Override
    public void onSocialGroupThreadRemoved(int threadId) {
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
    public void onNotificationStatusChanged(int notificationId, int newStatus) {
    }

    @Override
    public void onCampusWallThreadRemoved(int postId) {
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
    public void onSocialGroupSubCommentRemoved(int subCommentId) {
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
