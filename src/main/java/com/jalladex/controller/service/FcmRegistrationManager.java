/*
 * Keeps this device's Firebase Cloud Messaging token registered with the backend, and registers it
 * again when the client or login state changes. Each trigger posts doAttemptRegister onto
 * service.queue. That method fetches the token once through FirebaseMessaging. updateRegistration
 * then compares the stored registrationState and schoolId with the session's school ID and
 * connection state, and calls attemptRegisterOnWs only on a mismatch. isRegistering and
 * hasPendingRegistration serialise attempts, so a trigger that arrives mid-attempt is remembered
 * and replayed by setState. activate installs the listeners that produce the triggers.
 */
package com.jalladex.controller.service;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.feed.listener.EmptyFeedListener;
import app.log.Logger;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.utils.CoreUtils;

import static app.log.Logger.Level.FCM;

class FcmRegistrationManager extends ServiceComponent {
    
    /**
     * The last outcome recorded by setState; together with schoolId it decides in
     * updateRegistration whether a new backend call is needed.
     */
    enum RegistrationState {
        NOT_REGISTERED,
        REGISTERED_NON_SESSION,
        REGISTERED_SESSION
    }
    
    /**
     * Set when doAttemptRegister starts an attempt. It is cleared by setState, by the no-op
     * branches of updateRegistration, or by the token failure handler. While it is set, new
     * triggers are only flagged as pending.
     */
    private boolean isRegistering           = false;
    /**
     * Set by a trigger that arrives mid-attempt; setState consumes it and schedules one follow-up,
     * so several such triggers collapse into a single replay.
     */
    private boolean hasPendingRegistration  = false;
    
    String                          fcmToken     = null; // FCM registration ID
    /**
     * The school ID recorded with the last state change; -1 means none.
     */
    private int                          schoolId     = -1;
    @NonNull private RegistrationState   registrationState = RegistrationState.NOT_REGISTERED;

    FcmRegistrationManager(@NonNull REService service) {
        super(service);
        
        com.google.firebase.FirebaseApp.initializeApp(service);
    }
    
    /**
     * The ID passed in goes to FcmPostCallback. The value actually posted is the session manager's
     * pending school ID. isRegistering stays set while the request is in flight.
     */
    private void attemptRegisterOnWs(int schoolId) {
        Logger.log(FCM, "Calling attemptRegisterOnWSBridge() with school ID " + schoolId);
        
        // A -1 ID cannot be registered. Recording NOT_REGISTERED through setState also ends the
        // attempt and replays any pending trigger.
        if (schoolId == -1) {
            Logger.log(FCM, "Attempt aborted: school ID is -1");
            setState(RegistrationState.NOT_REGISTERED, schoolId);
            return;
        }
        
        String osVersionNumber = CoreUtils.truncate(android.os.Build.VERSION.RELEASE, 60);
        String deviceInfo = CoreUtils.truncate(android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL, 60);
        Integer sessionType = service.getSessionManager().getPendingSchoolId();
        
        service.bridge.postPushNotificationsRegistration(
                sessionType,
                fcmToken,
                osVersionNumber,
                deviceInfo,
                new FcmPostCallback(this, schoolId, sessionType));
    }
    
    /**
     * Records an attempt's outcome and ends it. The pending flag is cleared before the replay is
     * posted, so each pending trigger yields exactly one replay, and that replay starts a real
     * attempt instead of flagging itself again.
     */
    final void setState(RegistrationState newState, int newSchoolId) {
        this.registrationState = newState;
        this.schoolId = newSchoolId;
        
        Logger.log(FCM, "Changed state to: " + registrationState.name() + " with school ID " + schoolId);
        
        isRegistering = false;
        
        if (hasPendingRegistration) {
            Logger.log(FCM, "Had pending other registration attempt pending, firing one now");
            
            hasPendingRegistration = false;
            
            attemptRegisterIfNecessary2();
        }
    }
    
    /**
     * The single entry point for triggers; the work runs later through service.queue rather than
     * on the caller's stack.
     */
    private void attemptRegisterIfNecessary2() {
        
        Logger.log(FCM, "Calling attemptRegisterIfNecessary()");
        
        service.queue.post(new Runnable() {
            @Override
            public void run() {
                doAttemptRegister();
            }
        });
    }
    
    private void doAttemptRegister() {
        
        if (isRegistering) {
            Logger.log(FCM, "Already registering, aborting this call and setting pendingOtherRegistrationAttempt to true");
            hasPendingRegistration = true;
            return;
        }
        
        // When the session has no school ID, nothing starts and isRegistering is left as it was.
        final Integer sessionType = service.getSessionManager().getSchoolId();
        if (sessionType == null) { // abort if no session type available
            return;
        }
        
        Logger.log(FCM, "Starting to register...");
        
        isRegistering = true;
        
        // The token is fetched only while none is cached. After storeFcmToken fills it, later
        // attempts skip Firebase and go straight to updateRegistration.
        if (fcmToken == null) {
            retrieveFcmToken(sessionType);
        } else {
            updateRegistration(sessionType);
        }
    }
    
    /**
     * Example: a REGISTERED_SESSION state with schoolId 5, while CONNECTED and the session reports
     * 7, leads to a new backend call. The same state with 5 ends the attempt without a call.
     */
    private void updateRegistration(final Integer sessionType) {
        Logger.log(FCM, "FCM registration ID already obtained from Google: " + fcmToken);
        
        if (registrationState == RegistrationState.NOT_REGISTERED) {
            Logger.log(FCM, "Not registered on the WS yet");
            
            attemptRegisterOnWs(sessionType);
        } else {
            Logger.log(FCM, "Already registered on the WS");
            
            // session state 2: session, 0: no session, otherwise the state is changing
            if (service.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED) {
                
                // When connected, a registration made without a session is always redone, and a
                // session registration is redone only if the school ID changed. NOT_REGISTERED was
                // already handled above.
                switch (registrationState) {
                    case REGISTERED_NON_SESSION: {
                        Logger.log(FCM, "SESSION with REGISTERED_NON_SESSION, need to update the registration");
                        
                        attemptRegisterOnWs(sessionType);
                        return;
                    }
                    
                    case REGISTERED_SESSION: {
                        // Compares an int with an Integer by value after unboxing; sessionType was
                        // checked for null in doAttemptRegister.
                        if (schoolId != sessionType) {
                            Logger.log(FCM, "SESSION with REGISTERED_SESSION with changed school ID from " + schoolId + " to " + sessionType + ", need to update the registration");
                            
                            attemptRegisterOnWs(sessionType);
                            return;
                        } else {
                            Logger.log(FCM, "SESSION with REGISTERED_SESSION with unchanged school ID " + sessionType + ", nothing to do");
                        }
                    }
                    break;
                    
                    default:
                        Logger.log(FCM, "Not registered after all, should not happen!");
                        break;
                }
                
                // Reached only when no backend call was made. setState is skipped, so
                // registrationState and schoolId keep their values.
                isRegistering = false;
                
            } else if (service.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.NOT_CONNECTED) {
                
                // The mirror of the connected case: a session registration is always redone, and a
                // non-session one only when the school ID changes.
                switch (registrationState) {
                    case REGISTERED_NON_SESSION: {
                        if (schoolId != sessionType) {
                            Logger.log(FCM, "NON_SESSION with REGISTERED_NON_SESSION with changed school ID from " + schoolId + " to " + sessionType + ", need to update the registration");
                            
                            attemptRegisterOnWs(sessionType);
                            return;
                        } else {
                            Logger.log(FCM, "NON_SESSION with REGISTERED_NON_SESSION with unchanged school ID " + sessionType + ", nothing to do");
                        }
                    }
                    break;
                    
                    case REGISTERED_SESSION: {
                        Logger.log(FCM, "NON_SESSION with REGISTERED_SESSION, need to update the registration");
                        
                        attemptRegisterOnWs(sessionType);
                        return;
                    }
                    
                    default:
                        Logger.log(FCM, "Not registered after all, should not happen!");
                        break;
                }
                
                isRegistering = false;
                
            } else { // Abort the update procedure if the connection state is changing
                Logger.log(FCM, "Aborting update procedure because the connection state is changing");
                isRegistering = false;
            }
        }
    }
    
    /**
     * The token arrives asynchronously. Any failure, including the one thrown by throwTaskFailure,
     * ends the attempt in the catch below without changing registrationState.
     */
    private void retrieveFcmToken(final Integer sessionType) {
        Logger.log(FCM, "No FCM registration ID, retrieving from Google...");
        
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                
                try {
                    onTokenTaskComplete(task, sessionType);
                } catch (Throwable t) {
                    t.printStackTrace();
                    
                    Logger.log(FCM, "Error happened while retrieving registration ID: " + t.getMessage());
                    
                    isRegistering = false;
                }
            }
        });
    }
    
    /**
     * Always throws, so a failed task reaches the same catch as any other error; a
     * RuntimeException is thrown when the task carries no exception.
     */
    private void throwTaskFailure(@NonNull Task<String> task) throws Throwable {
        Exception exception = task.getException();
        if (exception == null) {
            throw new RuntimeException("FCM task failed with null exception"); //$NON-NLS-1$
        } else {
            throw exception;
        }
    }
    
    private void onTokenTaskComplete(@NonNull Task<String> task, Integer sessionType) throws Throwable {
        
        if (task.isSuccessful()) {
            storeFcmToken(task, sessionType);
        } else {
            throwTaskFailure(task);
        }
    }
    
    /**
     * Caches the token for later attempts, then registers with the school ID that was read in
     * doAttemptRegister.
     */
    private void storeFcmToken(@NonNull Task<String> task, Integer sessionType) {
        fcmToken = task.getResult();
        
        Logger.log(FCM, "FCM registration ID obtained from Google: " + fcmToken);
        
        attemptRegisterOnWs(sessionType);
    }
    
    public String getFcmToken() {
        return fcmToken;
    }
    
    @Override
    void activate() {
        
        // Attempts are triggered by any client change in the data store, by login state changes
        // other than CONNECTING, and once immediately.
        service.getDataStore().addListener(new EmptyFeedListener() {
            @Override
            public void onClientChanged() {
                attemptRegisterIfNecessary2();
            }
        });
        
        service.getSessionManager().addListener(new NoOpListener() {
            @Override
            public void onLoginStateChanged() {
                // skip while the session state is changing
                if (service.getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTING) {
                    return;
                }
                attemptRegisterIfNecessary2();
            }
        });
        
        attemptRegisterIfNecessary2();
    }
    
    @Override
    protected void deactivate() {
        super.deactivate();
        
        // After the base class deactivates, one more attempt is queued to re-check the
        // registration against the session at that point.
        attemptRegisterIfNecessary2();
    }
}
