package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.school.DataModel;
import app.feed.listener.EmptyFeedListener;

import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.controller.service.lifecycle.NoOpLifecycleListener;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.UserNotificationCategory;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.thread.Gate;

import java.util.ArrayList;
import java.util.List;

public class DataRefreshController extends ControllerBase {

    private final Gate favoritesLoading = new Gate();
    private final Gate favoritesLoadingFiltered = new Gate();

    private final MainActivityListener visibilityListener = new EmptyMainActivityListener() {

        @Override
        public void onActiveChanged(final boolean active) {
            if (active) {
                refreshSessionState();
            }
        }
    };
    private final EmptyFeedListener eventListener;
    private final NoOpListener syncListener;
    private final NoOpLifecycleListener stateListener;

    DataRefreshController(final AppController controller, final DataModel dataHolder) {
        super(controller, dataHolder);

        this.controller.getMainActivity().addMainActivityListener(visibilityListener);

        eventListener = new EmptyFeedListener() {

            @Override
            public boolean onNotificationReceived(final NotificationData e) {
                if (e.type == 5) {
                    loadSocialGroups();
                }
                return false;
            }

            @Override
            public void onNotificationAdded(final NotificationData e) {
                if (e.type == 211) {
                    DataRefreshController.this.controller.getNotificationManager().refresh();
                } else if (e.type == -1) {
                    loadUnreadCount();
                }
            }

            @Override
            public void onChannelInvitesChanged() {
                loadSocialGroups();
                loadChannels();
                loadMembershipRequests();
                loadHasUnread();
            }

            @Override
            public void onFeedRefresh() {
                refreshUserStatus();
                countUnreadNotifications();
            }

            @Override
            public void onNotificationCategoriesChanged() {
                DataRefreshController.this.controller.getNotificationManager().refresh();
            }

            // the notifications were fetched or marked read: their unread counts follow
            @Override
            public void onCampusWallCleared() {
                refreshUserStatus();
                loadUnreadCount();
            }
        };
        this.dataHolder.addListener(eventListener);

        syncListener = new NoOpListener() {

            @Override
            public void onLoginStateChanged() {
                refreshSessionState();
            }
        };
        this.controller.getSessionManager().addListener(syncListener);

        stateListener = new NoOpLifecycleListener() {

            @Override
            public void onDestroy() {
                if (DataRefreshController.this.controller.getSessionManager().getCurrentSession() == null) {
                    resetCachedNotifications();
                    return;
                }
                loadFavorites();
            }
        };
        this.controller.getSettings().addListener(stateListener);

        refreshSessionState();
    }

    private void loadOnboarding() {
        if (dataHolder.unreadContent.getUserOnboarding() != null) {
            // no need to reload
            return;
        }
        controller.getResourceController().getUserOnboarding(new GetRequestCallBack<UserOnboarding>() {

            @Override
            protected void requestResult(@Nullable final UserOnboarding result) {
                if (result == null) {
                    return;
                }
                dataHolder.unreadContent.setUserOnboarding(result);
            }
        });
    }

    private void refreshUserStatus() {
        dataHolder.unreadContent.setInboxCounter(controller.getNotificationManager().getUnreadCount());
        dataHolder.unreadContent.setUnreadWallNotificationCount(controller.getNotificationManager().countUnreadImportant());
    }

    private void refreshSessionState() {
        loadAllData(controller.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED);
    }

    private void loadAllData(final boolean refresh) {
        if (!refresh) {
            return;
        }
        resetCachedNotifications();
        loadUnreadCount();
        loadNotificationCategories();
        loadSocialGroups();
        loadChannels();
        loadMembershipRequests();
        loadHasUnread();
        loadFavorites();

        loadOnboarding();
    }

    private void countUnreadNotifications() {
        final List<UserNotification> notifications = controller.getNotificationManager()
                .getNotifications();
        // Keep only the notifications of type 301, the other types are ignored
        final List<UserNotification> chatNotifications = new ArrayList<>();
        for (final UserNotification n : notifications) {
            if (n.notification_type == 301) {
                chatNotifications.add(n);
            }

        }
        UserNotification latestUserNotification = null;
        if (chatNotifications.isEmpty()) {
            dataHolder.unreadContent.setAnnouncementsCounter(0);
            dataHolder.unreadContent.setEmergencyAnnouncement(null);
        } else {
            final long lastCheckedNotification = dataHolder.unreadContent
                    .getRegularAnnouncementReadTime();
            final long lastCheckedNotificationDismiss = dataHolder.unreadContent
                    .getEmergencyAnnouncementReadTime();
            int notifications_counter = 0;
            // Count only notifications newer than the last checked times
            // (stored by markNotificationRead and markNotificationDismissed)
            for (final UserNotification n : chatNotifications) {
                if (n.content_updated_time_epoch <= lastCheckedNotification
                        && n.content_updated_time_epoch <= lastCheckedNotificationDismiss) {
                    // older than both checked times: stop counting
                    break;
                }
                if (n.extra_obj_id == 0) {
                    // without an extra object, only the dismiss time matters
                    if (n.content_updated_time_epoch > lastCheckedNotificationDismiss) {
                        notifications_counter++;
                        if (latestUserNotification == null) { // keep the first one only
                            latestUserNotification = n;
                        }
                    }
                } else {
                    if (n.content_updated_time_epoch > lastCheckedNotification) {
                        notifications_counter++;
                    }
                }
            }
            dataHolder.unreadContent.setAnnouncementsCounter(
                    notifications_counter);
            dataHolder.unreadContent.setEmergencyAnnouncement(latestUserNotification);
        }
    }

    private void loadNotificationCategories() {
        controller.getResourceController().getUserNotificationCategories(
                new GetRequestCallBack<ResourcesListResource<UserNotificationCategory>>() {

            @Override
            protected void requestResult(@Nullable final ResourcesListResource<UserNotificationCategory> content) {
                if (content == null) {
                    return;
                }
                dataHolder.unreadContent.setNotificationCategories(
                        content.resourcesList);
            }
        });
    }

    private void loadFavorites() {
        loadFavorites(false, null);
    }

    private void resetCachedNotifications() {
        controller.getNotificationManager().deactivate();
    }

    // ----------------------
    // LIFECYCLE
    // ----------------------

    @Override
    void close(final boolean smack) {
        controller.getMainActivity().removeMainActivityListener(visibilityListener);

        dataHolder.removeListener(eventListener);

        controller.getSessionManager().removeListener(syncListener);

        controller.getSettings().removeListener(stateListener);
    }

    // ----------------------
    // USER NOTIFICATION MARK
    // ----------------------
    public void markNotificationRead(final long notificationEpochSeconds) {
        dataHolder.unreadContent.setRegularAnnouncementReadTime(notificationEpochSeconds);
        countUnreadNotifications();
    }

    public void markNotificationDismissed(final long notificationEpochSeconds) {
        dataHolder.unreadContent.setEmergencyAnnouncementReadTime(notificationEpochSeconds);
        countUnreadNotifications();
    }

    // ----------------------
    // LOAD OPERATIONS
    // ----------------------
    public void loadMembershipRequests() {
        loadMembershipRequests(null);
    }

    void loadMembershipRequests(@Nullable final ResultCallback<Void> callback) {
        controller.getResourceController().getChannelMembershipRequests(
                new ResultCallback<List<ChannelMembershipRequest>>() {

            @Override
            public void result(@Nullable final List<ChannelMembershipRequest> value) {
                if (value != null) {
                    dataHolder.unreadContent.setChannelInvites(
                            value);
                }
                ResultCallback.result(callback, null);
            }
        });
    }

    public void loadHasUnread() {
        controller.getResourceController().getHasUnread(new ResultCallback<Boolean>() {

            @Override
            public void result(@Nullable final Boolean value) {
                if (value != null) {
                    dataHolder.unreadContent.setUserCanUseAsHost(value);
                }
            }
        });
    }

    public void loadChannels() {
        loadChannels(null);
    }

    void loadChannels(@Nullable final ResultCallback<Void> callback) {
        controller.getResourceController().getChannels(new ResultCallback<List<Channel>>() {

            @Override
            public void result(@Nullable final List<Channel> value) {
                if (value != null) {
                    dataHolder.unreadContent.setChannels(
                            value);
                }
                ResultCallback.result(callback, null);
            }
        });
    }

    public void loadUnreadCount() {
        controller.getResourceController().getUnreadCount(new Callback<Integer>() {

            @Override
            public void result(@NonNull final Integer value) {
                dataHolder.unreadContent.setUnreadNotificationCount(value);
            }
        });
    }

    public void loadSocialGroups() {
        loadSocialGroups(null);
    }

    public void loadSocialGroups(@Nullable final ResultCallback<Void> callback) {
        controller.getResourceController().getSocialGroups(new ResultCallback<List<SocialGroup>>() {

            @Override
            public void result(@Nullable final List<SocialGroup> value) {
                if (value != null) {
                    dataHolder.unreadContent.setSocialGroups(
                            value);
                }
                ResultCallback.result(callback, null);
            }
        });
    }

    public void loadFavorites(final boolean withDataId,
            @Nullable final GetRequestCallBack<ResourcesListResource<UserFavorite>> callback) {
        if (callback == null
                && ((withDataId && !favoritesLoadingFiltered.acquire())
                        || (!withDataId && !favoritesLoading.acquire()))) {
            return; // already in progress
        }
        final GetRequestCallBack<ResourcesListResource<UserFavorite>> favoritesCallBack =
                new GetRequestCallBack<ResourcesListResource<UserFavorite>>() {

                    @Override
                    protected void requestResult(
                            @Nullable final ResourcesListResource<UserFavorite> content) {
                        if (callback == null
                                && ((withDataId && favoritesLoadingFiltered.release())
                                        || (!withDataId
                                                && favoritesLoading.release()))) {
                            loadFavorites(withDataId, null); // reload
                            return;
                        }
                        if (content == null) {
                            return;
                        }
                        final List<UserFavorite> favorites;
                        if (withDataId) {
                            favorites = new ArrayList<>();
                            for (final UserFavorite f : content.resourcesList) {
                                if (f.id != null) {
                                    favorites.add(f);
                                }
                            }
                        } else {
                            favorites = content.resourcesList;
                        }
                        dataHolder.unreadContent.setUserFavorites(favorites);
                    }
                };
        controller.getResourceController().getUserFavorites(withDataId, favoritesCallBack, callback);
    }

}
