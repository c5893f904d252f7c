/*
 * Declares the callbacks that announce changes to feed content and app state: posts, threads,
 * comments and sub-comments being added, changed or removed, plus notifications, counters,
 * selections and configuration refreshes. Removals mostly pass just an id, while additions pass
 * the whole resource. FeedListenerGroup implements it to forward each call to many listeners, and
 * EmptyFeedListener gives no-op bodies for partial implementations.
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

import java.util.EventListener;

/**
 * Extending java.util.EventListener adds no methods; it only marks the type as an event listener.
 */
public interface FeedListener extends EventListener {

    void onSocialGroupCommentAdded(@NonNull SocialGroupComment socialGroupComment);

    void onChannelCommentChanged(@NonNull ChannelComment channelComment);

    void onCampusWallThreadChanged(CampusWallThread campusWallThread);

    void onChannelPostAdded(@NonNull ChannelPost channelPost);

    void onIntegrationsChanged();

    /**
     * Removal by id; the overload taking a CampusWallComment is a distinct callback and may be
     * fired instead.
     */
    void onCampusWallCommentRemoved(int commentId);

    void onChannelPostChanged(@NonNull ChannelPost channelPost);

    void onCampusWallCleared();

    void onCampusWallCommentAdded(@NonNull CampusWallComment campusWallComment);

    void onSocialGroupCommentChanged(SocialGroupComment socialGroupComment);

    /**
     * The only callback with a result: true claims the notification, and FeedListenerGroup then
     * stops asking later listeners and reports true.
     */
    boolean onNotificationReceived(final NotificationData notificationData);

    void onChannelPostRemoved(int postId);

    void onClientChanged();

    void onAppConfigurationChanged();

    void onSocialGroupsChanged();

    void onPageAdded(final PageHost pageHost);

    void onAllCleared();

    void onUserCanUseAsHostChanged();

    void onNotificationAdded(NotificationData notificationData);

    void onFeatureFlagsChanged();

    void onModelReset();

    void onChannelInvitesChanged();

    void onCampusWallCommentRemoved(CampusWallComment campusWallComment);

    void onAnnouncementsCounterChanged();

    void onSocialGroupThreadChanged(SocialGroupThread socialGroupThread);

    void onSecurityServicesChanged();

    void onPostCategoriesChanged();

    void onEmergencyAnnouncementChanged();

    void onChannelsChanged();

    /**
     * Distinct from onChannelPostRemoved; the group fires each from its own method, so handling
     * one does not cover the other.
     */
    void onChannelThreadRemoved(int postId);

    void onModelRefresh();

    void onChannelRemoved(final int channelId);

    void onSocialGroupCommentRemoved(int commentId);

    void onSocialGroupThreadAdded(@NonNull SocialGroupThread socialGroupThread);

    void onFeedRefresh();

    /**
     * Takes (count, postId), while onChannelCommentCountChanged takes (postId, count).
     */
    void onCampusWallCommentCountChanged(int count, int postId);

    void onChannelCommentCountChanged(int postId, int count);

    void onUserStateChanged();

    void onChannelCommentRemoved(int commentId);

    void onSocialGroupThreadRemoved(int threadId);

    void onSchoolChanged();

    void onPromptChanged();

    void onPersonasChanged();

    void onChannelsProviderChanged();

    void onNotificationStatusChanged(int notificationId, int newStatus);

    void onCampusWallThreadRemoved(int postId);

    void onThreadCommentChanged(int threadId, int commentId);

    void onPostSelected(int position);

    void onCampusWallThreadSelected(int position);

    void onSocialGroupSubCommentRemoved(int subCommentId);

    void onInboxCounterChanged();

    void onNotificationCategoriesChanged();

    /**
     * Sub-comment addition passes the object, while removal passes only its id.
     */
    void onSocialGroupSubCommentAdded(SocialGroupSubComment socialGroupSubComment);

    void onCampusWallThreadAdded(@NonNull CampusWallThread campusWallThread);

    void onChannelCommentAdded(@NonNull ChannelComment channelComment);
}
