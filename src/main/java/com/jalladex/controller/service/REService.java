/*
 * A background service that owns the app's components and the API bridge. It builds and starts
 * them in a fixed order in onCreate and exposes them through getters and a local binder. Bridge
 * callbacks pass connection, user and error news to SessionManager. When an auth token expires,
 * SessionManager also gets a follow-up runnable that tears down the session, accounts and
 * schedule. Push RECEIVE intents are handed to the attached MainActivity and, when no activity is
 * resumed, may be shown as notifications.
 */
package com.jalladex.controller.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.school.DataModel;
import app.ui.ViewUtils;
import app.whitelabel.WhiteLabelConfig;
import com.jalladex.androidutils.app.controller.AbstractMainService;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.controller.service.reminder.ReminderManager;
import com.jalladex.controller.service.review.ReviewAwareRequests;
import com.jalladex.controller.service.review.ServiceBridge;
import com.jalladex.controller.service.schedule2.ScheduleComponent;
import com.jalladex.controller.service.schedule2.ScheduleManager;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.SLMAPIBridgeProperties;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolGroup;
import com.jalladex.utils.thread.SerialQueue;

@SuppressLint("Registered")
public class REService extends AbstractMainService<MainActivity> {

    /**
     * Left package-private, as are queue, sessionManager, settingsStore and dataStore, so
     * components in this package, such as AcademicAccountManager, read them directly.
     */
    SLMAPIBridge bridge;
	private NotificationCenter                 notificationCenter;
	private ReviewAwareRequests reviewAwareRequests;
    private DirectionsService                 directionsService;
    private ScheduleManager scheduleManager;
    private AcademicAccountManager             academicAccountManager;

    SerialQueue queue;
    SessionManager sessionManager;
    private AnalyticsService analyticsService;
    SettingsStore settingsStore;
    private FcmRegistrationManager fcmRegistrationManager;
    DataModel dataStore;
    /**
     * Set only through setMainActivity; null while no activity is attached.
     */
    private MainActivity mainActivity;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationCenter     = new NotificationCenter(this);
        fcmRegistrationManager   = new FcmRegistrationManager(this);

        SLMAPIBridgeProperties bridgeProperties = new SLMAPIBridgeProperties(WhiteLabelConfig.getApiKey(this), WhiteLabelConfig.getVersionNumber(this), WhiteLabelConfig.getApiUrl(this)) {
            // Reads settingsStore at call time; that field is assigned further down in onCreate,
            // so the flag is only available once that assignment has run.
            @Override public boolean isIntegrationDevEnv () { return settingsStore.isIntegrationDevAllowed(); }
        };

        bridge = new ServiceBridge(this, bridgeProperties, new SLMAPICallBack() {
            @Override public void connectionStateChanged(byte newState, User connectedUser, final boolean authTokenExpired) {
                // The current user is replaced only on a connected state with a non-null user.
                if (newState == SLMAPICallBack.ConnectionState.CONNECTED && connectedUser != null) {
                    sessionManager.setCurrentUser(connectedUser);
                }

                // Only for an expired token does SessionManager receive a runnable, which
                // deactivates session, accounts and schedule, refreshes threads and cancels all
                // notifications; otherwise it receives null.
                Runnable afterRunnable = authTokenExpired ? new Runnable() { @Override public void run() {
                    sessionManager.deactivate();
                    academicAccountManager.deactivate();
                    scheduleManager.deactivate();
                    dataStore.refreshThreads();
                    NotificationHelper.cancelAllNotifications(REService.this);
                }} : null;
                sessionManager.setLoginState(newState, afterRunnable);
            }

            @Override public void userReceived(User user) {
                // the pages show the current user's changes from the answers about that user
                if (user.id == sessionManager.getCurrentUserId()) {
                    sessionManager.setCurrentUser(user);
                }
            }

            @Override public void connectionErrorOccurred(int errorCode, Object object) {
                sessionManager.notifyConnectionError(errorCode, object);
            }

            @Override public void userRestrictedErrorOccurred() {
                sessionManager.setRestriction("user_restricted");
                sessionManager.notifyUserChanged();
            }

            @Override public void networkErrorOccurred() {
                sessionManager.notifyNetworkError();
            }

            @Override public void userVerifyErrorOccurred() {
                sessionManager.notifyLogout();
            }
        });
        // The cast holds because bridge was just created as a ServiceBridge.
        reviewAwareRequests = new ReviewAwareRequests(this, (ServiceBridge) bridge);
        queue          = new SerialQueue("REService - queue");
        sessionManager = new SessionManager(this);
        analyticsService    = new AnalyticsService(this);
        settingsStore     = new SettingsStore(this);

        directionsService             = new DirectionsService(this);
        academicAccountManager = new AcademicAccountManager(this);
        scheduleManager           = new ScheduleManager(this);

        // Order matters: all components are constructed first, then initialized and settings
        // loaded, then dataStore is created, and only then are components activated.
        sessionManager.initialize();
        analyticsService.initialize();
        notificationCenter.initialize();
        fcmRegistrationManager.initialize();
        settingsStore.load();
        ReminderManager.getInstance(this).setContext(this);
        directionsService.initialize();
        scheduleManager.initialize();

        dataStore = new DataModel(this);

        // Activation comes after dataStore exists because AcademicAccountManager.activate
        // registers a dataStore listener and reads the school store during its first refresh.
        notificationCenter.activate();
        fcmRegistrationManager.activate();
        analyticsService.activate();
        academicAccountManager.activate();
    }

    @Override
    public void onDestroy() {
        // The schedule manager is shut down before the base service tears down.
        scheduleManager.shutdown();
        super.onDestroy();
    }

    @Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);

        // Any failure while handling the intent is printed and swallowed; START_NOT_STICKY asks
        // the system not to recreate the service after it is killed.
        try {
            handleIntent(intent);

        } catch(Throwable t) {
            t.printStackTrace();
        }

        return START_NOT_STICKY;
    }

    private void handleIntent(final @Nullable Intent intent) {
        // Intents are ignored when null or when the current user id is -1.
        if (intent == null || sessionManager.getCurrentUserId() == -1) { return; }

        Bundle intentBundle = intent.getExtras();
        if (intentBundle == null) { return; }

        NotificationData data = new NotificationData(intentBundle);

        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            String message = intentBundle.getString("oll_intent_message");
            String extra = intentBundle.getString("oll_intent_extra_data");
            String type = data.typeName();
            Integer targetId = data.getTargetId();

            MainActivity dispatchTo = mainActivity;
            if (dispatchTo != null) {
                // When the activity is not resumed, the dispatch is queued rather than delivered
                // immediately.
                boolean queue = !dispatchTo.isResumed();
                dispatchTo.dispatchToHost(0, intentBundle, queue);
            }

            MainActivity a = mainActivity;

            // A notification is posted only when no activity is resumed, both message and extra
            // are present, shouldShowNotification agrees and a target id exists.
            if (a == null || !a.isResumed()) {
                if (message != null && extra != null) {
                    if (shouldShowNotification(intentBundle)) {
                        if (targetId != null) {
                            NotificationHelper.showNotification(this, type, targetId, WhiteLabelConfig.getAppLabel(this), message, extra);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) { super.attachBaseContext(ViewUtils.setLanguage(newBase, WhiteLabelConfig.getEnforcedLocale(newBase))); }

    /**
     * Returns this very service instance, so it only serves binds from the same process.
     */
    public class LocalBinder extends Binder {
        public REService getService() {
            return REService.this;
        }
    }

    @Override public MainActivity getMainActivity() {
        return mainActivity;
    }

    public String getFcmToken() { return fcmRegistrationManager.getFcmToken(); }

    public int getCurrentUserId() {
        return sessionManager.getCurrentUserId();
    }

    @Nullable
    public Integer getActiveSchoolGroupId() {
        // Returns the id of the first school group whose sandbox flag matches the settings.
        // Example: groups {7, not sandbox} and {9, sandbox}, with hasSandboxClient true, give 9.
        Client client = getDataStore().getSchoolStore().getClient();
        if (client == null) { return null; }

        boolean shouldBeSandbox = getSettingsStore().hasSandboxClient();
        for (SchoolGroup schoolGroup : client.school_groups) {
            if (schoolGroup.is_sandbox == shouldBeSandbox) {
                return schoolGroup.id;
            }
        }

        return null;
    }

    public AcademicAccountManager getAcademicAccountManager() { return academicAccountManager; }
    public SessionManager           getSessionManager()                 { return sessionManager; }
    public DataModel                getDataStore()                      { return dataStore;      }
    public DirectionsService        getDirectionsService()                { return directionsService;   }
    public NotificationCenter       getNotificationCenter() { return notificationCenter; }
    public AnalyticsService getAnalyticsService() { return analyticsService; }
    
    public ReviewAwareRequests getReviewAwareRequests() { return reviewAwareRequests;     }
    /**
     * ReminderManager is a process-wide singleton looked up per call rather than a field.
     */
    public ReminderManager getReminderManager() { return ReminderManager.getInstance(this); }
    public SettingsStore           getSettingsStore()           { return settingsStore;       }
    public SLMAPIBridge            getBridge()                       { return bridge;       }
    public ScheduleComponent getScheduleManager()            { return scheduleManager;     }

    public boolean shouldShowNotification(@NonNull Bundle bundle) {
        try {
            NotificationData data = new NotificationData(bundle);
            // Shown when a user is logged in, or when a school id is known and the type is one of
            // the store types.
            boolean shouldShowNotification = sessionManager.getCurrentUser() != null ||
                    (sessionManager.getSchoolId() != null && NotificationData.storeTypes.contains(data.type));
            return shouldShowNotification;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // A parsing failure defaults to showing the notification.
            return true;
        }
    }

    public void clearUserData() {
        // Both read times are reset to -1 and the emergency announcement is cleared before
        // reminders, notifications, FCM registration and settings are reset.
        dataStore.unreadContent.setRegularAnnouncementReadTime(-1L);
        dataStore.unreadContent.setEmergencyAnnouncementReadTime(-1L);
        dataStore.unreadContent.setEmergencyAnnouncement(null);
        ReminderManager.getInstance(this).clearAll();
        notificationCenter.deactivate();
        fcmRegistrationManager.deactivate();
        settingsStore.reset();
    }

    public void setMainActivity(final MainActivity mainActivity) {
        MainActivity oldActivity;

        // The swap happens under the service's lock; finishing the old activity happens outside
        // it.
        synchronized (this) {
            oldActivity = this.mainActivity;
            this.mainActivity = mainActivity;
        }

        // The previous activity is finished only when a different, non-null one replaces it;
        // passing null leaves the old one running.
        if (mainActivity != null && oldActivity != null) {
            oldActivity.finish();
        }

        if (this.mainActivity != null) {
            // a main activity is attached
            scheduleManager.getDownloader().cancel();
            analyticsService.reportPreviousTermination();
        }
    }
}
