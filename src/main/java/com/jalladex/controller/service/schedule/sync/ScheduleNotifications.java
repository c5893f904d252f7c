/*
 * Starts a new download of the user's schedule when the session manager reports a login-state or
 * user change. The one listener is added to the session manager in start() and removed in stop(),
 * so downloads are triggered only between those calls.
 */
package com.jalladex.controller.service.schedule.sync;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.schedule2.ScheduleServiceComponent;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;

/**
 * Downloads the user's schedule again when the session tells that the login state or the user changed.
 */
public class ScheduleNotifications {

    @NonNull private final ScheduleServiceComponent component;

    @NonNull
    private final NoOpListener sessionListener = new NoOpListener(){
        @Override
        public void onLoginStateChanged() {
            // A login-state change downloads only once the session is CONNECTED, so signing out or
            // losing the connection starts nothing.
            if (component.getService().getSessionManager().getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED) {
                component.getDownloader().startDownload();
            }
        }

        @Override
        public void onCurrentUserChanged() {
            // A user change downloads without checking the session state.
            component.getDownloader().startDownload();
        }
    };

    public ScheduleNotifications(@NonNull ScheduleServiceComponent component) {
        this.component = component;
    }

    public void start() {
        component.getService().getSessionManager().addListener(sessionListener);
    }

    public void stop() {
        component.getService().getSessionManager().removeListener(sessionListener);
    }
}
