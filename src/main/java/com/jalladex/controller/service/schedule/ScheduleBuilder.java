/*
 * Builds a flat, day-ordered agenda from a SnapshotBuilder's user events, course times and
 * external calendar events, then hands the result to a ResourceIndex. build runs fillSchedule,
 * which creates a ScheduleIndex holding one item list per day and routes each source item to the
 * add methods. Those methods append agenda items to the lists of the days they cover, with start
 * and end given as millisecond offsets from that day's start. fillSchedule then walks the index's
 * days, adds a day header item, sorts each list and records where each day sits in the flattened
 * output.
 */
package com.jalladex.controller.service.schedule;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.controller.service.calendar.agenda.CalendarDateHolder;
import com.jalladex.controller.service.calendar.agenda.entry.AgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.CourseEventAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.CourseTimeAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.DayAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.EventAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.ExternalAgendaItem;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.pair.NonNullTriple;

import app.calendar.CalendarEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ScheduleBuilder {
	
	@NonNull private final SnapshotBuilder input;
	
	/**
	 * Every day's sorted items, header included, laid end to end; dayOffsets points into this
	 * list.
	 */
	final @NonNull List<AgendaItem> entries  = new ArrayList<>();
	final List<CalendarDate> days = new ArrayList<>();
	/**
	 * Days whose calendar weekday is Sunday, each wrapped in a CalendarDateHolder.
	 */
	final List<CalendarDateHolder> sundays = new ArrayList<>();
	/**
	 * Day to its position in days; for example the third day visited maps to 2.
	 */
	final Map<CalendarDate, Integer> dayIndexes = new HashMap<>();
	/**
	 * Day to the index in entries where its items begin. If the first day has a header and two
	 * items, the second day's offset is 3.
	 */
	final Map<CalendarDate, Integer> dayOffsets = new HashMap<>();
	/**
	 * Holds the same list objects the ScheduleIndex filled, so these lists are the sorted ones.
	 */
	final Map<CalendarDate, List<AgendaItem>> entriesByDay  = new HashMap<>();
	
	ScheduleBuilder(@NonNull SnapshotBuilder input) {
		this.input = input;
	}
	
	/**
	 * All items must be added before the loop below, because it sorts and copies each day's list
	 * exactly once. Repeated calls append again, since no field is cleared.
	 */
	private void fillSchedule() {
		final ScheduleIndex index = new ScheduleIndex(input);
		
		for (final UserEvent event: this.input.events){
			addEvent(index, event);
		}
		for (final SchoolCourse course: this.input.courses){
			addCourse(index, course);
		}
		for (final CalendarEvent event: this.input.externalEvents){
			addCustomSpan(index, event);
		}
		
		int offset = 0;
		for (final NonNullTriple<Integer, CalendarDate,  List<AgendaItem>> entry: index.dayEntries){
			final CalendarDate day = entry.getSecond();
			final List<AgendaItem> dailyEntries = entry.getThird();
			
			this.dayIndexes .put(day, this.days.size());
			this.days       .add(day);
			if (day.getDateCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				this.sundays.add(new CalendarDateHolder(day));
			}
			// The header goes in before sorting, so it counts toward the offset, but its final
			// place comes from AgendaItem.COMPARATOR.
			dailyEntries.add(0, new DayAgendaItem(day));
			this.dayOffsets.put(day, offset);
			this.entriesByDay.put(day, dailyEntries);
			
			Collections.sort(dailyEntries, AgendaItem.COMPARATOR);
			this.entries.addAll(dailyEntries);
			offset += dailyEntries.size();
		}
	}
	
	private static void addCourse(@NonNull final ScheduleIndex index, @NonNull final SchoolCourse course) {
		for (final SchoolCourseTime courseTime: course.time_info){
			addCourseTime(index, course, courseTime);
		}
	}
	
	/**
	 * Skips course times whose calendar is excluded or missing from the builder's calendarsById.
	 * The active window is resolved from the course time and its calendar's active bounds, and an
	 * item is added only on days in that window whose weekday matches day_of_week.
	 */
	private static void addCourseTime(@NonNull final ScheduleIndex index, @NonNull final SchoolCourse course, @NonNull final SchoolCourseTime courseTime) {
		if (index.excludedCalendarIds.contains(courseTime.calendar_id)){
			return;
		}
		final UserCalendar calendar = index.builder.calendarsById.get(courseTime.calendar_id);
		if (calendar == null){
			return;
		}
		
		long from = courseTime.getActiveFromEpochTimeMillis(calendar.getActiveFromValueMillis());
		long until = courseTime.getActiveUntilEpochTimeMillis(calendar.getActiveUntilValueMillis());
		
		final List<NonNullTriple<Integer, CalendarDate,  List<AgendaItem>>> entries = index.entriesBetween(from, until);
		for (final NonNullTriple<Integer, CalendarDate,  List<AgendaItem>> entry: entries){
			final CalendarDate day = entry.getSecond();
			final List<AgendaItem> dailyEntries = entry.getThird();
			
			final int dayCode = UserEvent.getGregorianCodeFromDayCode(courseTime.day_of_week);
			if (dayCode != day.getDateCalendar().get(Calendar.DAY_OF_WEEK)){
				continue;
			}
			// Times are scaled by 1000, so a start_time of 32400 becomes an offset of 32,400,000.
			int startTimeOffset = courseTime.start_time * 1000;
			int endTimeOffset = courseTime.end_time * 1000;
			final CourseTimeAgendaItem item = new CourseTimeAgendaItem(day, calendar, course, courseTime, startTimeOffset, endTimeOffset);
			dailyEntries.add(item);
			
		}
	}
	
	
	/**
	 * External spans bypass the calendar exclusion check and get one item on every day the index
	 * returns for their range.
	 */
	private static void addCustomSpan(@NonNull final ScheduleIndex index, @NonNull final CalendarEvent customSpan) {
		long from = customSpan.dtstart;
		long until = customSpan.dtend;
		final List<NonNullTriple<Integer, CalendarDate,  List<AgendaItem>>> entries = index.entriesBetween(from, until);
		for(final NonNullTriple<Integer, CalendarDate,  List<AgendaItem>> entry: entries){
			final CalendarDate day = entry.getSecond();
			
			// The difference is clamped to int range. A span starting an hour before the day gives
			// -3,600,000, and an end more than about 24.8 days past the day's start becomes
			// Integer.MAX_VALUE.
			final int startTimeOffset = (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, from - day.getDateMillis()));
			final int endTimeOffset = (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, until - day.getDateMillis()));
			final List<AgendaItem> daily = entry.getThird();
			daily.add(new ExternalAgendaItem(day, customSpan, startTimeOffset, endTimeOffset));
		}
	}
	
	private static void addEvent(@NonNull final ScheduleIndex index, @NonNull final UserEvent event) {
		if (index.excludedCalendarIds.contains(event.calendar_id)){
			return;
		}
		long from = event.getStartTimeEpochMillis();
		long until = event.getEndTimeEpochMillis();
		
		// These are quick excludes. If the event is entirely off of our range, then we can avoid processing it.
		if (from > index.endMillis) {
			return;
		}
		if (until < index.startMillis){
			return;
		}
		
		if (UserEvent.UserEventType.isTodo(event.type)) {
			addTodo(index, event, from);
		}
		else if (event.is_recurring) {
			addRecurringEvent(index, event, from, until);
		}
		else {
			addEventSpan(index, event, from, until);
		}
	}
	
	private static void addTodo(@NonNull final ScheduleIndex index, @NonNull final UserEvent event, long from) {
		final NonNullTriple<UserCalendar, Long, Long> calendarInfo = index.calendarsById.get(event.calendar_id);
		if (calendarInfo == null){
			return;
		}
		final NonNullTriple<Integer, CalendarDate,  List<AgendaItem>> entry = index.findEntry(from);
		if (entry == null) {
			return;
		}
		final CalendarDate day = entry.getSecond();
		final SchoolCourse course = index.builder.coursesById.get(event.extra_id);
		
		final int start = (int)(from - day.getDateMillis());
		final List<AgendaItem> daily = entry.getThird();
		
		daily.add(new CourseEventAgendaItem(day, calendarInfo.getFirst(), event, course, start));
		
	}
	
	/**
	 * Items are placed on days between the event's own start and end times. A calendar or course
	 * that cannot be found is passed on as null.
	 */
	private static void addRecurringEvent(@NonNull final ScheduleIndex index, @NonNull final UserEvent event, long from, long until) {
		final NonNullTriple<UserCalendar, Long, Long> calendarInfo = index.calendarsById.get(event.calendar_id);
		final UserCalendar calendar = calendarInfo == null ? null : calendarInfo.getFirst();
		final SchoolCourse course = index.builder.coursesById.get(event.extra_id);
		
		
		final List<NonNullTriple<Integer, CalendarDate,  List<AgendaItem>>> entries = index.entriesBetween(from, until);
		for (int i = 0; i < entries.size(); i ++){
			// When the event starts inside the indexed range, its first day always gets an item,
			// even if no recurrence weekday matches. For example, an event starting on a Wednesday
			// that recurs on Mondays still shows on that Wednesday.
			final boolean forceAdd = i == 0 && from >= index.startMillis;
			final NonNullTriple<Integer, CalendarDate,  List<AgendaItem>> entry = entries.get(i);
			for (RecurringTimeInformation recurringInfo: event.recurring_time_info){
				final CalendarDate day = entry.getSecond();
				final List<AgendaItem> dailyEntries = entry.getThird();

				if (!forceAdd){
					final int dayCode = UserEvent.getGregorianCodeFromDayCode(recurringInfo.recurring_day_of_week);
					if (dayCode != day.getDateCalendar().get(Calendar.DAY_OF_WEEK)){
						continue;
					}
				}
				// The cast to int happens before multiplying by 1000, so the product is computed
				// in int arithmetic.
				final int startTimeOffset = (int)recurringInfo.recurring_start_time * 1000;
				final int endTimeOffset = (int)recurringInfo.recurring_end_time * 1000;
				final EventAgendaItem item = new EventAgendaItem(day, calendar, event, course, startTimeOffset, endTimeOffset);
				dailyEntries.add(item);
				// Avoids having duplicates of the recurring event.
				if (forceAdd){
					break;
				}
			}
		}
	}
	
	/**
	 * A one-off event gets an item on each day it overlaps. Offsets are relative to each day, so
	 * on later days the start is negative, and the end may exceed one day's length.
	 */
	private static void addEventSpan(@NonNull final ScheduleIndex index, @NonNull final UserEvent event, long from, long until) {
		final NonNullTriple<UserCalendar, Long, Long> calendarInfo = index.calendarsById.get(event.calendar_id);
		final UserCalendar calendar = calendarInfo == null ? null : calendarInfo.getFirst();
		final List<NonNullTriple<Integer, CalendarDate,  List<AgendaItem>>> entries = index.entriesBetween(from, until);
		for (final NonNullTriple<Integer, CalendarDate,  List<AgendaItem>> entry: entries){
			final CalendarDate day = entry.getSecond();
			final SchoolCourse course = index.builder.coursesById.get(event.extra_id);
			final long dayMillis = day.getDateMillis();
			final int startTimeOffset = (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, from - dayMillis));
			final int endTimeOffset = (int)Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, until - dayMillis));
			final List<AgendaItem> daily = entry.getThird();
			final EventAgendaItem item = new EventAgendaItem(day, calendar, event, course, startTimeOffset, endTimeOffset);
			daily.add(item);
		}
	}
	
	/**
	 * The ResourceIndex receives this builder after its fields are filled.
	 */
	public ResourceIndex build() {
		fillSchedule();
		return new ResourceIndex(this);
	}
}
