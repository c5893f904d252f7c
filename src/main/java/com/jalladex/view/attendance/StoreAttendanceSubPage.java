/*
 * Attendance summary page for one store, given by the id passed at construction. load fetches the
 * store through a StoreFetchCallBack, which then fetches the store's attendance logs and delivers
 * the summary to the callback passed to load.
 */
package com.jalladex.view.attendance;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;

import java.util.List;

public class StoreAttendanceSubPage extends AttendanceSummarySubPage {
	
	/**
	 * Used to fetch the store and, in StoreFetchCallBack, to request its attendance logs.
	 */
	final int storeId;

	public StoreAttendanceSubPage(@NonNull MainView mainView, int storeId) {
		super(mainView);
		this.storeId = storeId;
	}
	
	@Override
	public @NonNull Screen getAnalyticsCurrentContext() {
		return Screen.STORE_ATTENDANCE_SUMMARY;
	}
	
	@Override
	protected void load(ResultCallback<NonNullPair<String, List<Object>>> resultCallback) {
		controller.getResourceController().getStore(storeId, new StoreFetchCallBack(this, resultCallback));
	}
}
