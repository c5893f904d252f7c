/*
 * A sub-level notification settings page that reuses the parent settings page behaviour, passing a
 * parent setting and indentation level through, and reports its own analytics screen.
 */
package com.jalladex.view.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;
import com.jalladex.view.MainView;

import java.util.List;

public class UserNotificationSubSettingsPage extends NotificationSettingsPage
{
	UserNotificationSubSettingsPage(@NonNull MainView mainView, @Nullable List<UserNotificationSetting> settings, @NonNull UserNotificationSetting parentSetting, int indentationLevel)
	{
		super(mainView, settings, parentSetting, indentationLevel);
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext()
	{
		// The only difference from the base page is this screen value, which keeps sub-level
		// visits separate in analytics.
		return Screen.USER_NOTIFICATION_SUB_SETTINGS;
	}
}
