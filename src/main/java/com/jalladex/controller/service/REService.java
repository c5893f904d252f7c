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

    SLMAPIBridge bridge;
	private NotificationCenter                 eventTracker;
	private ReviewAwareRequests accountManager;
    private DirectionsService                 featureManager;
    private ScheduleManager clientManager;
    private AcademicAccountManager             academicAccountManager;

    SerialQueue queue;
    SessionManager sessionManager;
    private AnalyticsService loaderManager;
    SettingsStore environmentManager;
    private FcmRegistrationManager profileManager;
    DataModel dataStore;
    private MainActivity mainActivity;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        eventTracker     = new NotificationCenter(this);
        profileManager   = new FcmRegistrationManager(this);

        SLMAPIBridgeProperties bridgeProperties = new SLMAPIBridgeProperties(WhiteLabelConfig.getApiKey(this), WhiteLabelConfig.getVersionNumber(this), WhiteLabelConfig.getApiUrl(this)) {
            @Override public boolean isIntegrationDevEnv () { return environmentManager.isIntegrationDevAllowed(); }
        };

        bridge = new ServiceBridge(this, bridgeProperties, new SLMAPICallBack() {
            @Override public void connectionStateChanged(byte newState, User connectedUser, final boolean authTokenExpired) {
                if (newState == 2 && connectedUser != null) {
                    sessionManager.setCurrentUser(connectedUser);
                }

                Runnable afterRunnable = authTokenExpired ? new Runnable() { @Override public void run() {
                    sessionManager.deactivate();
                    academicAccountManager.deactivate();
                    clientManager.deactivate();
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
        accountManager = new ReviewAwareRequests(this, (ServiceBridge) bridge);
        queue          = new SerialQueue("REService - queue");
        sessionManager = new SessionManager(this);
        loaderManager    = new AnalyticsService(this);
        environmentManager     = new SettingsStore(this);

        featureManager             = new DirectionsService(this);
        academicAccountManager = new AcademicAccountManager(this);
        clientManager           = new ScheduleManager(this);

        sessionManager.initialize();
        loaderManager.initialize();
        eventTracker.initialize();
        profileManager.initialize();
        environmentManager.load();
        ReminderManager.getInstance(this).setContext(this);
        featureManager.initialize();
        clientManager.initialize();

        dataStore = new DataModel(this);

        eventTracker.activate();
        profileManager.activate();
        loaderManager.activate();
        academicAccountManager.activate();
    }

    @Override
    public void onDestroy() {
        clientManager.shutdown();
        super.onDestroy();
    }

    @Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);

        try {
            handleIntent(intent);

        } catch(Throwable t) {
            t.printStackTrace();
        }

        return START_NOT_STICKY;
    }

    private void handleIntent(final @Nullable Intent intent) {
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
                boolean queue = !dispatchTo.isResumed();
                dispatchTo.dispatchToHost(0, intentBundle, queue);
            }

            MainActivity a = mainActivity;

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

    public class LocalBinder extends Binder {
        public REService getService() {
            return REService.this;
        }
    }

    @Override public MainActivity getMainActivity() {
        return mainActivity;
    }

    public String getCurrentUserName() { return profileManager.getFcmToken(); }

    public int getConnectionState() {
        return sessionManager.getCurrentUserId();
    }

    @Nullable
    public Integer getActiveSchoolGroupId() {
        Client client = getDataStore().getThreads().getClient();
        if (client == null) { return null; }

        boolean shouldBeSandbox = getEnvironmentManager().hasSandboxClient();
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
    public DirectionsService        getLocationService()                { return featureManager;   }
    public NotificationCenter       getScheduler() { return eventTracker; }
    public AnalyticsService getLoaderManager() { return loaderManager; }
    
    public ReviewAwareRequests getConnectionManager() { return accountManager;     }
    public ReminderManager getNotificationManager() { return ReminderManager.getInstance(this); }
    public SettingsStore           getEnvironmentManager()           { return environmentManager;       }
    public SLMAPIBridge            getBridge()                       { return bridge;       }
    public ScheduleComponent getClientManager()            { return clientManager;     }

    public boolean shouldShowNotification(@NonNull Bundle bundle) {
        try {
            NotificationData data = new NotificationData(bundle);
            boolean shouldShowNotification = sessionManager.getCurrentUser() != null ||
                    (sessionManager.getSchoolId() != null && NotificationData.storeTypes.contains(data.type));
            return shouldShowNotification;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return true;
        }
    }

    public void clearUserData() {
        dataStore.comments.setRegularAnnouncementReadTime(-1L);
        dataStore.comments.setEmergencyAnnouncementReadTime(-1L);
        dataStore.comments.setEmergencyAnnouncement(null);
        ReminderManager.getInstance(this).clearAll();
        eventTracker.deactivate();
        profileManager.deactivate();
        environmentManager.reset();
    }

    public void setMainActivity(final MainActivity mainActivity) {
        MainActivity oldActivity;

        synchronized (this) {
            oldActivity = this.mainActivity;
            this.mainActivity = mainActivity;
        }

        if (mainActivity != null && oldActivity != null) {
            oldActivity.finish();
        }

        if (this.mainActivity != null) {
            // a main activity is attached
            clientManager.getDownloader().cancel();
            loaderManager.reportPreviousTermination();
        }
    }
}
