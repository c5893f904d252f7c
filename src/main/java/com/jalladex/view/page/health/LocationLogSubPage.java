/*
 * Shows location-log entries through the attendance page machinery, read only, keyed by the
 * school's configured service id. The constructor resolves that key once. If no service id is
 * configured, the key stays null and the page closes itself as soon as it is added.
 */
package com.jalladex.view.page.health;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.view.MainView;
import com.jalladex.view.page.attendance.AttendanceSubPage;

public class LocationLogSubPage extends AttendanceSubPage {
	
	@Nullable
	private final LogKey logKey;
	
	LocationLogSubPage(@NonNull MainView mainView) {
		super(mainView);
		
		// The id is a nullable Integer; null means no location log is configured for the school.
		Integer ctServiceId = controller.getModel().getSchoolStore().getCtServiceId();
		if (ctServiceId == null) {
			logKey = null;
		}
		else {
			// For example, a service id of 42 gives a key of service-provider type holding 42.
			logKey = new LogKey(UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_SERVICE_PROVIDER, ctServiceId);
		}
	}
	
	@Override
	@StringRes
	protected int getTitleStringResId() {
		return R.string.location_log;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.HEALTH_CONTACT_LOG;
	}
	
	@Override
	@StringRes
	protected int getEmptyTitleResId() {
		return R.string.location_log_empty_title;
	}

	@Override
	@DrawableRes
	protected int getEmptyIconResId() {
		return R.drawable.ic_health_history_empty;
	}

	@Override
	@Nullable
	protected LogKey getLogKey() {
		return logKey;
	}
	
	@Override
	protected boolean allowsAdding() {
		// Users cannot add entries here; the page only lists them.
		return false;
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// With no key there is nothing to list, so the page closes after the base class finishes
		// adding the view.
		if (logKey == null) {
			closeSubPage();
		}
	}
}
