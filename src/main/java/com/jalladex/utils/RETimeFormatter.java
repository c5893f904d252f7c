package com.jalladex.utils;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.RecurrenceRule;
import com.jalladex.utils.pair.NonNullPair;

import java.util.Calendar;

/** The texts of dates and times that the pages show, in the phone's locale and time zone. */
public final class RETimeFormatter {

	/** A point in time; the pages make it from API epoch seconds, from milliseconds or from a calendar. */
	public static final class EpochTime {
		public final long millis;

		private EpochTime(final long millis) {
			this.millis = millis;
		}

		@NonNull
		public static EpochTime fromSeconds(final long seconds) {
			return new EpochTime(seconds * 1000L);
		}

		@NonNull
		public static EpochTime fromMillis(final long millis) {
			return new EpochTime(millis);
		}

		@NonNull
		public static EpochTime fromCalendar(@NonNull final Calendar calendar) {
			return new EpochTime(calendar.getTimeInMillis());
		}
	}

	private RETimeFormatter() {
	}

	private static String format(@NonNull final Context context, @NonNull final EpochTime time, final int flags) {
		return DateUtils.formatDateTime(context, time.millis, flags);
	}

	/** "5 minutes ago", "yesterday", or the date for older messages. */
	@NonNull
	public static String pastMessageTimeToString(@NonNull final Context context, @NonNull final EpochTime time) {
		final long now = System.currentTimeMillis();
		if (now - time.millis < DateUtils.MINUTE_IN_MILLIS) {
			return DateUtils.getRelativeTimeSpanString(time.millis, now, DateUtils.SECOND_IN_MILLIS).toString();
		}
		return DateUtils.getRelativeTimeSpanString(time.millis, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
	}

	@NonNull
	public static String timeOfDayToString(@NonNull final Context context, @NonNull final EpochTime time) {
		return format(context, time, DateUtils.FORMAT_SHOW_TIME);
	}

	@NonNull
	public static String dateToString(@NonNull final Context context, @NonNull final EpochTime time) {
		return format(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
	}

	@NonNull
	public static String dateTimeToString(@NonNull final Context context, @NonNull final EpochTime time) {
		return dateTimeToString(context, time, false);
	}

	/** The date, and the time of day unless the event lasts all day. */
	@NonNull
	public static String dateTimeToString(@NonNull final Context context, @NonNull final EpochTime time, final boolean allDay) {
		final int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY;
		return format(context, time, allDay ? flags : flags | DateUtils.FORMAT_SHOW_TIME);
	}

	/** A day's section header: "Monday, March 3". */
	@NonNull
	public static String calendarDayHeaderToString(@NonNull final Context context, @NonNull final EpochTime time) {
		return format(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR);
	}

	/** A due date: the day and the time it is due. */
	@NonNull
	public static String courseAssignmentDateToString(@NonNull final Context context, @NonNull final EpochTime time) {
		return format(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_TIME);
	}

	/** "3:00 PM – 4:30 PM". */
	@NonNull
	public static String timeWithDurationToString(@NonNull final Context context, @NonNull final EpochTime start, @NonNull final EpochTime end) {
		return DateUtils.formatDateRange(context, start.millis, end.millis, DateUtils.FORMAT_SHOW_TIME);
	}

	/**
	 * Two lines for an event: the days it falls on (the weekdays of its recurrence, or its date range), and its times
	 * (empty when it lasts all day).
	 */
	@NonNull
	public static NonNullPair<String, String> dateTimeWithDurationToTwoString(@NonNull final Context context, @NonNull final EpochTime start,
			@NonNull final EpochTime end, final boolean allDay, @Nullable final RecurrenceRule recurrenceRule) {
		final String days;
		if (recurrenceRule == null || recurrenceRule.dayCodes.isEmpty()) {
			days = DateUtils.formatDateRange(context, start.millis, end.millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
		} else {
			final StringBuilder builder = new StringBuilder();
			for (final Integer dayCode : recurrenceRule.dayCodes) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(DateUtils.getDayOfWeekString(dayCode, DateUtils.LENGTH_MEDIUM));
			}
			days = builder.toString();
		}
		final String times = allDay ? "" : timeWithDurationToString(context, start, end);
		return new NonNullPair<>(days, times);
	}
}
