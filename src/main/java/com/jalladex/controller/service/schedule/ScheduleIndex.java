/*
 * Builds a fixed grid of 728 consecutive local days around the builder's source date, each day
 * with its own empty list of agenda items, and maps each date back to its position. Calendars from
 * the builder are indexed by id together with their active-from and active-until millis, and
 * numeric option tags become a set of excluded calendar ids. findEntry turns a timestamp into its
 * local day and looks it up, clamping to the first or last day when the time falls outside the
 * grid. entriesBetween calls findEntry for both ends and returns the contiguous run of day slots
 * between them.
 */
package com.jalladex.controller.service.schedule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.controller.service.calendar.agenda.entry.AgendaItem;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.utils.pair.NonNullTriple;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class ScheduleIndex {
	
	final @NonNull SnapshotBuilder builder;
	/**
	 * Calendar id to the calendar plus its active-from and active-until millis, read once at
	 * construction.
	 */
	final @NonNull Map<Integer, NonNullTriple<UserCalendar, Long, Long>> calendarsById;
	/**
	 * Each slot stores its own position, and that position always equals its index in this list,
	 * which entriesBetween relies on when it loops by index.
	 */
	final @NonNull List<NonNullTriple<Integer, CalendarDate, List<AgendaItem>>> dayEntries;
	
	final long startMillis;
	final long endMillis;
	final @NonNull Set<Integer> excludedCalendarIds;
	/**
	 * Filled alongside dayEntries so findEntry can go from a date to its slot in one lookup.
	 */
	private final @NonNull Map<CalendarDate,  Integer> dayIndexes;
	
	@NonNull
	private Set<Integer> parseExcludedIds() {
		final SnapshotBuilder.Options options = this.builder.options;
		final TreeSet<Integer> excluded = new TreeSet<>();
		// Without options no calendar is excluded.
		if (options == null){
			return excluded;
		}
		// Null tags and tags starting with "SYSTEM-" are skipped; any other tag that is not an
		// integer is printed and dropped, so "12" excludes calendar 12 while "abc" excludes
		// nothing.
		for (final String tag: options.tags){
			if (tag == null || tag.startsWith("SYSTEM-")){
				continue;
			}
			try{
				excluded.add(Integer.parseInt(tag));
			}
			catch (Throwable th){
				th.printStackTrace();
			}
		}
		return excluded;
	}
	
	ScheduleIndex(@NonNull SnapshotBuilder builder) {
		this.builder = builder;
		this.calendarsById = new HashMap<>();
		for (final UserCalendar calendar: this.builder.calendars) {
			this.calendarsById.put(calendar.id, new NonNullTriple<>(calendar, calendar.getActiveFromValueMillis(), calendar.getActiveUntilValueMillis()));
		}
		
		// The indexed range starts on the Sunday on or before 364 days ahead of the source date and covers 728 days.
		final GregorianCalendar calendar = new GregorianCalendar(builder.source.year, builder.source.month, builder.source.day - 364);
		// Steps back at most six days so the grid starts on a Sunday; 728 days is exactly 104
		// weeks.
		while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
			calendar.add(Calendar.DAY_OF_WEEK, -1);
		}
		
		// Rebuilt from year, month and day alone so the cursor sits at local midnight.
		final GregorianCalendar dayCursor = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		this.startMillis = dayCursor.getTimeInMillis();
		this.dayEntries = new ArrayList<>();
		this.dayIndexes = new HashMap<>();
		for (int i = 0; i < 728; ++i){
			final CalendarDate currentDay = new CalendarDate(dayCursor);
			final List<AgendaItem> entries = new ArrayList<>();
			this.dayEntries.add(new NonNullTriple<Integer, CalendarDate, List<AgendaItem>>(i, currentDay, entries));
			this.dayIndexes.put(currentDay, i);
			dayCursor.add(Calendar.DATE, 1);
		}
		// The midnight after the last slot, so the range is end-exclusive.
		this.endMillis = dayCursor.getTimeInMillis();
		// Runs last, after builder is set, because it reads builder.options.
		this.excludedCalendarIds = this.parseExcludedIds();
	}
	
	private @NonNull CalendarDate dayAt(long millis) {
		final GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(millis);
		return new CalendarDate(calendar);
	}
	
	@Nullable
	NonNullTriple<Integer, CalendarDate, List<AgendaItem>> findEntry(long epochTimeMillis){
		final CalendarDate date = dayAt(epochTimeMillis);
		final Integer index = this.dayIndexes.get(date);
		
		if (index == null){
			// This is some time outside the 728 days. Select the closest one.
			if (this.dayEntries.isEmpty()){
				return null;
			}
			final NonNullTriple<Integer, CalendarDate, List<AgendaItem>> first = this.dayEntries.get(0);
			// A time before the first day's midnight clamps to the first slot, and one after the
			// last day's midnight clamps to the last; any other unmatched time yields null.
			if (first.getSecond().getDateMillis() > epochTimeMillis){
				return first;
			}
			
			final int lastIndex = this.dayEntries.size() - 1;
			final NonNullTriple<Integer, CalendarDate, List<AgendaItem>> last = this.dayEntries.get(lastIndex);
			if (last.getSecond().getDateMillis() < epochTimeMillis){
				return last;
			}
			return null;
		}
		return this.dayEntries.get(index);
	}
	
	@NonNull
	List<NonNullTriple<Integer, CalendarDate, List<AgendaItem>>> entriesBetween(long epochTimeMillisFrom, long epochTimeMillisTo) {
		final ArrayList<NonNullTriple<Integer, CalendarDate, List<AgendaItem>>> results = new ArrayList<>();
		if (epochTimeMillisFrom > epochTimeMillisTo){
			return results;
		}
		
		final NonNullTriple<Integer, CalendarDate, List<AgendaItem>> firstEntry = this.findEntry(epochTimeMillisFrom);
		if (firstEntry == null){
			return results;
		}
		final int startIndex = firstEntry.getFirst();
		Integer endIndex;
		// Equal bounds select just the starting day.
		if (epochTimeMillisFrom == epochTimeMillisTo){
			endIndex = startIndex;
		}
		else{
			final NonNullTriple<Integer, CalendarDate, List<AgendaItem>> last = this.findEntry(epochTimeMillisTo);
			if (last == null){
				endIndex = null;
			}
			else{
				final long dayMillis = last.getSecond().getDateMillis();
				endIndex = last.getFirst();
				// An end exactly at midnight does not reach into that day.
				if (dayMillis == epochTimeMillisTo){
					int previousIndex = endIndex - 1;
					previousIndex = Math.max(startIndex, previousIndex);
					endIndex = previousIndex;
				}
			}
		}
		if (endIndex == null){
			return results;
		}
		
		
		
		// Both ends are inclusive.
		for (int i = startIndex; i <= endIndex; i ++){
			results.add(this.dayEntries.get(i));
		}
		return results;
	}
}
