/*
 * Second step of the calendar chain. It passes the fetched events, with the calendar name kept
 * from the first step, to the sub page's buildSummary. The outcome goes to the result callback
 * stored in CalendarFetchCallBack.
 */
package com.jalladex.view.attendance;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

class EventsFetchCallBack extends GetRequestCallBack<ResourcesListResource<UserEvent>>{
	
	final CalendarFetchCallBack calendarFetchCallBack;
	final UserCalendar calendar;
	
	EventsFetchCallBack(CalendarFetchCallBack calendarFetchCallBack, UserCalendar calendar){
		this.calendarFetchCallBack = calendarFetchCallBack;
		this.calendar = calendar;
	}
	
	@Override
	protected void requestResult(@Nullable ResourcesListResource<UserEvent> res) {
		// A null events result reaches buildSummary, which turns it into a null summary for the
		// callback.
		calendarFetchCallBack.resultCallback.result(calendarFetchCallBack.subPage.buildSummary(calendar.name, res));
	}
}
