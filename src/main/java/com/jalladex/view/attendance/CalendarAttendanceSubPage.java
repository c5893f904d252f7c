/*
 * Builds the attendance summary for one calendar. load asks the resource controller for the
 * calendar, then CalendarFetchCallBack and EventsFetchCallBack fetch its events in turn and hand
 * them to buildSummary. The result, the calendar name paired with a flat list of day-header
 * strings, events and an optional leading total, goes to the callback given to load.
 */
package com.jalladex.view.attendance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.uiblock.UIBAttendanceTimeSpent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarAttendanceSubPage extends AttendanceSubPageBase {
	
	final int calendarId;
	
	public CalendarAttendanceSubPage(@NonNull MainView mainView, int calendarId) {
		super(mainView);
		this.calendarId = calendarId;
	}
	
	/**
	 * Returns null when the events request gave nothing. Otherwise the list holds, in order, the
	 * summed attended time as a long if any entry has a duration, then a header string for each
	 * day followed by that day's events, newest first. Example: two events on day B and one on day
	 * A, none with a duration, give [header B, event, event, header A, event].
	 */
	final @Nullable NonNullPair<String, List<Object>> buildSummary(@NonNull String calendarName, @Nullable ResourcesListResource<UserEvent> attendedEventsRes) {
		if(attendedEventsRes == null) return null;
		List<Object> sectionsList = new ArrayList<Object>();
				
		// Sorts the fetched list in place; the day grouping below needs entries of the same day to
		// be adjacent.
		Collections.sort(attendedEventsRes.resourcesList, NEWEST_FIRST);
		
		CalendarDate previousDate = null;
		boolean hasEntriesWDuration = false;
		long totalAttendedSeconds = 0;	
		for(UserEvent current : attendedEventsRes.resourcesList) {
			// Seconds to milliseconds; the 1000L keeps the product in long arithmetic.
			long currentStart = current.check_in_time_epoch * 1000L;
			CalendarDate currentSectionDate = new CalendarDate(currentStart);
			// A header is added for the first entry and whenever the day differs from the previous
			// entry's.
			if(previousDate == null || !previousDate.equals(currentSectionDate)) {
				sectionsList.add(RETimeFormatter.calendarDayHeaderToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromMillis(currentStart)));
			}
			if(UIBAttendanceTimeSpent.hasAttendanceDuration(current)){
				totalAttendedSeconds += UIBAttendanceTimeSpent.calculateEntryAttendedTime(current);
				hasEntriesWDuration = true;
			}
			
			sectionsList.add(current);
			
			previousDate = currentSectionDate;
		}
		
		// Inserted at index 0 after the loop, so it comes before the first header; it is left out
		// when no entry has a duration, so such lists show no zero total.
		if(hasEntriesWDuration) sectionsList.add(0, totalAttendedSeconds);
		
		return new NonNullPair<String, List<Object>>(calendarName, sectionsList);
	} 
	
	@Override
	public @NonNull Screen getAnalyticsCurrentContext() {
		return Screen.SCHOOL_CALENDAR_ATTENDANCE_SUMMARY;
	}
	
	@Override
	protected void load(ResultCallback<NonNullPair<String, List<Object>>> resultCallback) {
		controller.getResourceController().getUserCalendar(calendarId, new CalendarFetchCallBack(this, resultCallback));
	}
	
	/**
	 * Orders events by check-in time, latest first.
	 */
	private final static Comparator<UserEvent> NEWEST_FIRST = new Comparator<UserEvent>() {
		@Override
		public int compare(UserEvent lhs, UserEvent rhs) {
			return (int)(rhs.check_in_time_epoch - lhs.check_in_time_epoch);
		}
	};
}
