/*
 * Combines a listener registry with a FeedListener that forwards each callback, with its arguments
 * unchanged, to every registered listener. Listeners are called in the order getListeners yields
 * them, on the calling thread, before the call returns. It also offers model-change methods, each
 * of which just fires the matching callback on this group, so code that changes the feed can
 * announce it with one call. Because the group is itself a FeedListener, it can be passed wherever
 * a single listener is expected. Only onNotificationReceived stops early, once a listener returns
 * true. A listener that throws ends the loop, and the listeners after it miss that event.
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
import com.jalladex.utils.ListenerRegistry;
import com.jalladex.view.campus.base.PageHost;

/**
 * Recipients for every loop come from the inherited getListeners. This class declares no fields
 * and never adds or removes listeners itself.
 */
public class FeedListenerGroup extends ListenerRegistry<FeedListener> implements FeedListener {

    /**
     * Each forwarding method has this shape: one pass over getListeners, the same arguments handed
     * on unchanged, no filtering. With nothing registered the call does nothing.
     */
    @Override
    public void onSocialGroupCommentAdded(@NonNull final SocialGroupComment socialGroupComment) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupCommentAdded(socialGroupComment);
        }
    }

    @Override
    public void onChannelCommentChanged(@NonNull final ChannelComment channelComment) {
        for (final FeedListener l : getListeners()) {
            l.onChannelCommentChanged(channelComment);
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
    public void onIntegrationsChanged() {
        for (final FeedListener l : getListeners()) {
            l.onIntegrationsChanged();
        }
    }

    /**
     * Id form of campus wall comment removal. The object form further down is dispatched
     * separately, so a listener sees only the form its caller chose.
     */
    @Override
    public void onCampusWallCommentRemoved(int commentId) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallCommentRemoved(commentId);
        }
    }

    @Override
    public void onChannelPostChanged(@NonNull final ChannelPost channelPost) {
        for (final FeedListener l : getListeners()) {
            l.onChannelPostChanged(channelPost);
        }
    }

    /**
     * Clearing the campus wall is its own event, distinct from onAllCleared.
     */
    @Override
    public void onCampusWallCleared() {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallCleared();
        }
    }

    @Override
    public void onCampusWallCommentAdded(@NonNull final CampusWallComment campusWallComment) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallCommentAdded(campusWallComment);
        }
    }

    @Override
    public void onSocialGroupCommentChanged(SocialGroupComment socialGroupComment) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupCommentChanged(socialGroupComment);
        }
    }

    /**
     * Returns true as soon as a listener does, so the order given by getListeners decides which
     * listener gets to claim a notification.
     */
    @Override
    public boolean onNotificationReceived(NotificationData notificationData) {
        // Stops at the first listener that intercepts the event.
        boolean result = false;
        // With no listeners the loop never runs and the initial false is returned. Example:
        // listeners answering false then true give true after two calls, and a third listener is
        // never asked; three false answers give false after three calls.
        for (final FeedListener l : getListeners()) {
            result = l.onNotificationReceived(notificationData);
            // The break is what keeps later listeners from seeing a claimed notification.
            if (result) {
                break;
            }
        }
        // Holds the last answer received, which is true only when the loop broke.
        return result;
    }

    @Override
    public void onChannelPostRemoved(int postId) {
        for (final FeedListener l : getListeners()) {
            l.onChannelPostRemoved(postId);
        }
    }

    @Override
    public void onClientChanged() {
        for (final FeedListener l : getListeners()) {
            l.onClientChanged();
        }
    }

    @Override
    public void onAppConfigurationChanged() {
        for (final FeedListener l : getListeners()) {
            l.onAppConfigurationChanged();
        }
    }

    @Override
    public void onSocialGroupsChanged() {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupsChanged();
        }
    }

    /**
     * The page host is handed to every listener; this class keeps no reference to it.
     */
    @Override
    public void onPageAdded(PageHost pageHost) {
        for (final FeedListener l : getListeners()) {
            l.onPageAdded(pageHost);
        }
    }

    @Override
    public void onAllCleared() {
        for (final FeedListener l : getListeners()) {
            l.onAllCleared();
        }
    }

    @Override
    public void onUserCanUseAsHostChanged() {
        for (final FeedListener l : getListeners()) {
            l.onUserCanUseAsHostChanged();
        }
    }

    /**
     * Unlike onNotificationReceived, every listener gets this call and none can stop it.
     */
    @Override
    public void onNotificationAdded(NotificationData notificationData) {
        for (final FeedListener l : getListeners()) {
            l.onNotificationAdded(notificationData);
        }
    }

    @Override
    public void onFeatureFlagsChanged() {
        for (final FeedListener l : getListeners()) {
            l.onFeatureFlagsChanged();
        }
    }

    /**
     * This class holds no model state, so the reset is only announced and listeners do any
     * clearing.
     */
    @Override
    public void onModelReset() {
        for (final FeedListener l : getListeners()) {
            l.onModelReset();
        }
    }

    @Override
    public void onChannelInvitesChanged() {
        for (final FeedListener l : getListeners()) {
            l.onChannelInvitesChanged();
        }
    }

    /**
     * Object form of the removal; see the id form above.
     */
    @Override
    public void onCampusWallCommentRemoved(CampusWallComment campusWallComment) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallCommentRemoved(campusWallComment);
        }
    }

    @Override
    public void onAnnouncementsCounterChanged() {
        for (final FeedListener l : getListeners()) {
            l.onAnnouncementsCounterChanged();
        }
    }

    @Override
    public void onSocialGroupThreadChanged(SocialGroupThread socialGroupThread) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupThreadChanged(socialGroupThread);
        }
    }

    @Override
    public void onSecurityServicesChanged() {
        for (final FeedListener l : getListeners()) {
            l.onSecurityServicesChanged();
        }
    }

    @Override
    public void onPostCategoriesChanged() {
        for (final FeedListener l : getListeners()) {
            l.onPostCategoriesChanged();
        }
    }

    @Override
    public void onEmergencyAnnouncementChanged() {
        for (final FeedListener l : getListeners()) {
            l.onEmergencyAnnouncementChanged();
        }
    }

    @Override
    public void onChannelsChanged() {
        for (final FeedListener l : getListeners()) {
            l.onChannelsChanged();
        }
    }

    /**
     * Channel thread removal is a separate callback from onChannelPostRemoved, and each is fired
     * only by its own wrapper below.
     */
    @Override
    public void onChannelThreadRemoved(int postId) {
        for (final FeedListener l : getListeners()) {
            l.onChannelThreadRemoved(postId);
        }
    }

    @Override
    public void onModelRefresh() {
        for (final FeedListener l : getListeners()) {
            l.onModelRefresh();
        }
    }

    /**
     * Removing a whole channel passes only its id; related posts or comments get no removal
     * callbacks from this call.
     */
    @Override
    public void onChannelRemoved(int channelId) {
        for (final FeedListener l : getListeners()) {
            l.onChannelRemoved(channelId);
        }
    }

    @Override
    public void onSocialGroupCommentRemoved(int commentId) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupCommentRemoved(commentId);
        }
    }

    @Override
    public void onSocialGroupThreadAdded(@NonNull final SocialGroupThread socialGroupThread) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupThreadAdded(socialGroupThread);
        }
    }

    @Override
    public void onFeedRefresh() {
        for (final FeedListener l : getListeners()) {
            l.onFeedRefresh();
        }
    }

    /**
     * Forwards (count, postId) in that order, matching setCampusWallCount.
     */
    @Override
    public void onCampusWallCommentCountChanged(int count, int postId) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallCommentCountChanged(count, postId);
        }
    }

    /**
     * Forwards (postId, count); setChannelCount below swaps its own (count, postId) into this
     * order.
     */
    @Override
    public void onChannelCommentCountChanged(int postId, int count) {
        for (final FeedListener l : getListeners()) {
            l.onChannelCommentCountChanged(postId, count);
        }
    }

    /**
     * Reached from both notifyUserFavoritesChanged and notifyUserOnboardingChanged.
     */
    @Override
    public void onUserStateChanged() {
        for (final FeedListener l : getListeners()) {
            l.onUserStateChanged();
        }
    }

    @Override
    public void onChannelCommentRemoved(int commentId) {
        for (final FeedListener l : getListeners()) {
            l.onChannelCommentRemoved(commentId);
        }
    }

    @Override
    public void onSocialGroupThreadRemoved(int threadId) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupThreadRemoved(threadId);
        }
    }

    @Override
    public void onSchoolChanged() {
        for (final FeedListener l : getListeners()) {
            l.onSchoolChanged();
        }
    }

    @Override
    public void onPromptChanged() {
        for (final FeedListener l : getListeners()) {
            l.onPromptChanged();
        }
    }

    @Override
    public void onPersonasChanged() {
        for (final FeedListener l : getListeners()) {
            l.onPersonasChanged();
        }
    }

    @Override
    public void onChannelsProviderChanged() {
        for (final FeedListener l : getListeners()) {
            l.onChannelsProviderChanged();
        }
    }

    /**
     * Both ints are forwarded untouched; the group does not look up or validate the notification.
     */
    @Override
    public void onNotificationStatusChanged(int notificationId, int newStatus) {
        for (final FeedListener l : getListeners()) {
            l.onNotificationStatusChanged(notificationId, newStatus);
        }
    }

    @Override
    public void onCampusWallThreadRemoved(int postId) {
        for (final FeedListener l : getListeners()) {
            l.onCampusWallThreadRemoved(postId);
        }
    }

    @Override
    public void onThreadCommentChanged(int threadId, int commentId) {
        for (final FeedListener l : getListeners()) {
            l.onThreadCommentChanged(threadId, commentId);
        }
    }

    /**
     * Position values are forwarded as given, with no range check here.
     */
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
    public void onSocialGroupSubCommentRemoved(int subCommentId) {
        for (final FeedListener l : getListeners()) {
            l.onSocialGroupSubCommentRemoved(subCommentId);
        }
    }

    @Override
    public void onInboxCounterChanged() {
        for (final FeedListener l : getListeners()) {
            l.onInboxCounterChanged();
        }
    }

    @Override
    public void onNotificationCategoriesChanged() {
        for (final FeedListener l : getListeners()) {
            l.onNotificationCategoriesChanged();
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

    /**
     * Every FeedListener callback needs a forwarding loop like this one; the class is concrete, so
     * a missing one fails compilation.
     */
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
        // Returns the result of onNotificationReceived: true once some listener claims the
        // notification, false when none does or none is registered.
        return onNotificationReceived(notificationData);
    }

    public void add(final NotificationData notificationData) {
        // Reaches every listener and does not consult tryAdd. A caller that wants delivery only
        // when nobody claimed the notification must check tryAdd's result first.
        onNotificationAdded(notificationData);
    }

    public void addItem(final PageHost pageHost) {
        // Announces a new page through onPageAdded; the page is not stored here.
        onPageAdded(pageHost);
    }

    public void updateItemStatus(final int notificationId, final int newStatus) {
        onNotificationStatusChanged(notificationId, newStatus);
    }

    public void addSocialGroupThread(@NonNull final SocialGroupThread thread) {
        onSocialGroupThreadAdded(thread);
    }

    public void updateSocialGroupThread(final SocialGroupThread thread) {
        onSocialGroupThreadChanged(thread);
    }

    public void removeSocialGroupThread(final int threadId) {
        onSocialGroupThreadRemoved(threadId);
    }

    public void addSocialGroupComment(final SocialGroupComment comment) {
        onSocialGroupCommentAdded(comment);
    }

    public void updateSocialGroupComment(@NonNull final SocialGroupComment comment) {
        onSocialGroupCommentChanged(comment);
    }

    public void removeSocialGroupComment(final int commentId) {
        onSocialGroupCommentRemoved(commentId);
    }

    public void addSocialGroupSubComment(final SocialGroupSubComment comment) {
        onSocialGroupSubCommentAdded(comment);
    }

    /**
     * Sub-comment removal is by id only; the added sub-comment object is not kept to match
     * against.
     */
    public void removeSocialGroupSubComment(final int subCommentId) {
        onSocialGroupSubCommentRemoved(subCommentId);
    }

    public void addCampusWallThread(@NonNull final CampusWallThread thread) {
        onCampusWallThreadAdded(thread);
    }

    public void updateCampusWallThread(final CampusWallThread thread) {
        onCampusWallThreadChanged(thread);
    }

    public void removeCampusWallThread(final int postId) {
        onCampusWallThreadRemoved(postId);
    }

    public void addCampusWallComment(@NonNull final CampusWallComment comment) {
        onCampusWallCommentAdded(comment);
    }

    /**
     * Object and id removals go to different overloads of onCampusWallCommentRemoved, and
     * listeners handle each separately.
     */
    public void removeCampusWallComment(final CampusWallComment comment) {
        onCampusWallCommentRemoved(comment);
    }

    public void removeCampusWallCommentById(final int commentId) {
        onCampusWallCommentRemoved(commentId);
    }

    public void setCampusWallCount(final int count, final int postId) {
        // Keeps the (count, postId) order of the callback.
        onCampusWallCommentCountChanged(count, postId);
    }

    public void clearCampusWall() {
        onCampusWallCleared();
    }

    public void addChannelPost(@NonNull final ChannelPost post) {
        onChannelPostAdded(post);
    }

    public void updateChannelPost(@NonNull final ChannelPost post) {
        onChannelPostChanged(post);
    }

    public void removeChannelPost(final int postId) {
        onChannelPostRemoved(postId);
    }

    /**
     * Fires onChannelThreadRemoved, not onChannelPostRemoved; removeChannelPost above fires the
     * other.
     */
    public void removeChannelThread(final int postId) {
        onChannelThreadRemoved(postId);
    }

    public void removeChannel(final int channelId) {
        onChannelRemoved(channelId);
    }

    public void setChannelCount(final int count, final int postId) {
        // Swaps argument order: setChannelCount(5, 42) calls onChannelCommentCountChanged(42, 5),
        // so listeners receive the post id first and the count second.
        onChannelCommentCountChanged(postId, count);
    }

    public void addChannelComment(@NonNull final ChannelComment comment) {
        onChannelCommentAdded(comment);
    }

    public void updateChannelComment(@NonNull final ChannelComment comment) {
        onChannelCommentChanged(comment);
    }

    public void removeChannelComment(final int commentId) {
        onChannelCommentRemoved(commentId);
    }

    public void clearAll() {
        // Fires only onAllCleared. onCampusWallCleared is not fired, so a listener that clears
        // campus wall data only in that callback is not reached.
        onAllCleared();
    }

    public void refresh() {
        // refresh, reset and notifyFeedRefresh fire three distinct callbacks, and none triggers
        // another.
        onModelRefresh();
    }

    public void reset() {
        onModelReset();
    }

    /**
     * Each notify method from here down fires one parameterless callback; all but the last two
     * call the callback that matches their own name.
     */
    public void notifyFeedRefresh() {
        onFeedRefresh();
    }

    public void notifyPromptChanged() {
        onPromptChanged();
    }

    public void notifyFeatureFlagsChanged() {
        onFeatureFlagsChanged();
    }

    public void notifyAppConfigurationChanged() {
        onAppConfigurationChanged();
    }

    public void notifyClientChanged() {
        onClientChanged();
    }

    public void notifySchoolChanged() {
        onSchoolChanged();
    }

    public void notifyPersonasChanged() {
        onPersonasChanged();
    }

    public void notifyPostCategoriesChanged() {
        onPostCategoriesChanged();
    }

    public void notifyIntegrationsChanged() {
        onIntegrationsChanged();
    }

    public void notifySecurityServicesChanged() {
        onSecurityServicesChanged();
    }

    public void notifySocialGroupsChanged() {
        onSocialGroupsChanged();
    }

    public void notifyChannelsChanged() {
        onChannelsChanged();
    }

    public void notifyChannelInvitesChanged() {
        onChannelInvitesChanged();
    }

    public void notifyChannelsProviderChanged() {
        onChannelsProviderChanged();
    }

    /**
     * Announcement and inbox counter events pass no count, unlike the comment-count callbacks
     * above.
     */
    public void notifyAnnouncementsCounterChanged() {
        onAnnouncementsCounterChanged();
    }

    public void notifyInboxCounterChanged() {
        onInboxCounterChanged();
    }

    public void notifyEmergencyAnnouncementChanged() {
        onEmergencyAnnouncementChanged();
    }

    public void notifyUserCanUseAsHostChanged() {
        onUserCanUseAsHostChanged();
    }

    public void notifyNotificationCategoriesChanged() {
        onNotificationCategoriesChanged();
    }

    public void notifyUserFavoritesChanged() {
        // Favourites and onboarding changes both map to onUserStateChanged, so listeners cannot
        // tell which of the two happened.
        onUserStateChanged();
    }

    public void notifyUserOnboardingChanged() {
        // Same callback as notifyUserFavoritesChanged above.
        onUserStateChanged();
    }
}
