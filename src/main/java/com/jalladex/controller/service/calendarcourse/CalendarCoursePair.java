/*
 * Flattens an agenda index's map of calendars to courses into a single list of pairs. Each
 * calendar appears alone first, followed by one pair for each course under it.
 */
package com.jalladex.controller.service.calendarcourse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.AgendaIndex;
import com.jalladex.controller.service.calendar.agenda.CalendarCourseEntry;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class CalendarCoursePair
{
	@Nullable public final SchoolCourse course;
	@Nullable public final UserCalendar calendar;
	
	public CalendarCoursePair(@Nullable SchoolCourse course,@Nullable UserCalendar calendar)
	{
		this.course		= course;
		this.calendar	= calendar;
	}
	
	/**
	 * Returns an empty list for a null index. Calendar order follows the map's key iteration.
	 */
	@NonNull
	public static List<CalendarCoursePair> toPairs(@Nullable AgendaIndex agendaIndex)
	{
		List<CalendarCoursePair>	pairs	= new ArrayList<CalendarCoursePair>();
		
		if(agendaIndex == null)
			return pairs;
						
		Map<UserCalendar,Map<SchoolCourse,CalendarCourseEntry>> calendarCourses	= agendaIndex.getCalendarEntries();
			
		for(UserCalendar calendar: calendarCourses.keySet())
		{
			// The pair with a null course is added before the course lookup. For example, a
			// calendar with two courses yields three pairs.
			pairs.add(new CalendarCoursePair(null, calendar));
			
			Map<SchoolCourse,CalendarCourseEntry> courses	= calendarCourses.get(calendar);
			
			// A calendar whose course map is null still keeps its calendar-only pair.
			if(courses == null)
				continue;
			
			for(SchoolCourse course: courses.keySet())
				pairs.add(new CalendarCoursePair(course, calendar));
		}
		
		return pairs;
	}
}
