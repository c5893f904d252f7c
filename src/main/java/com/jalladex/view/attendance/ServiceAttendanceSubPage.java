/*
 * Attendance summary page for one campus service, given by the id passed at construction. load
 * starts a ServiceFetchCallBack chain that fetches the service and then its logs. The built
 * summary goes to the callback passed to load.
 */
package com.jalladex.view.attendance;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;

import java.util.List;

public class ServiceAttendanceSubPage extends AttendanceSummarySubPage {
	
	/**
	 * Read by ServiceFetchCallBack for the service provider attendance request.
	 */
	final int serviceId;
	
	public ServiceAttendanceSubPage(@NonNull MainView mainView, int campusServiceId) {
		super(mainView);
		this.serviceId = campusServiceId;
	}
	
	@Override
	public @NonNull Screen getAnalyticsCurrentContext() {
		return Screen.SERVICE_ATTENDANCE_SUMMARY;
	}

	@Override
	protected void load(ResultCallback<NonNullPair<String, List<Object>>> resultCallback) {
		controller.getResourceController().getCampusService(serviceId, new ServiceFetchCallBack(this, resultCallback));
	}
}
