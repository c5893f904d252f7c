/*
 * Top-level notification settings page. It passes no settings, no parent and depth 0, so the base
 * page fetches the full list from the API and uses the generic notifications title.
 */
package com.jalladex.view.notifications;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;

public class MainNotificationSettingsPage extends NotificationSettingsPage {

    public MainNotificationSettingsPage(@NonNull MainView mainView) {
        super(mainView, null, null, 0);
    }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.USER_NOTIFICATION_SETTINGS;
    }
}
