/*
 * First step of the calendar chain. It receives the fetched calendar and, if one came back,
 * requests its events with an EventsFetchCallBack holding this object and the calendar. That next
 * callback reads subPage and resultCallback from here to build the summary and deliver it.
 */
package com.jalladex.view.attendance;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;

import java.util.List;

class CalendarFetchCallBack extends GetRequestCallBack<UserCalendar>{
	
	final CalendarAttendanceSubPage subPage;
	final ResultCallback resultCallback;
	
	CalendarFetchCallBack(CalendarAttendanceSubPage subPage, ResultCallback<NonNullPair<String, List<Object>>> resultCallback){
		this.subPage = subPage;
		this.resultCallback = resultCallback;
	}

	@Override
	protected void requestResult(@Nullable UserCalendar res) {
		// A missing calendar ends the chain with null, and no events request is made.
		if(res == null) resultCallback.result(null);
		else {
			subPage.controller.getResourceController().getUserCalendarEvents(subPage.calendarId, new EventsFetchCallBack(this, res));
		}
	}
}
