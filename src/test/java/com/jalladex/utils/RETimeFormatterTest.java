/*
 * Checks the outputs of RETimeFormatter for a fixed start and an end ninety minutes later: a
 * date-time with and without its clock time, a time range, a weekday-recurring event's two lines,
 * and a relative past time. It runs under Robolectric so the formatter has a real Android context.
 */
package com.jalladex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalladex.controller.service.calendar.agenda.RecurrenceRule;
import com.jalladex.utils.pair.NonNullPair;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RETimeFormatterTest {
	// Tuesday 2024-03-05 15:00 UTC and 16:30 UTC, in API epoch seconds
	private static final long START = 1709650800L;
	/**
	 * 90 * 60 = 5400 seconds, so the expected range ends ninety minutes after the start, at 4:30
	 * PM.
	 */
	private static final long END = START + 90 * 60;
	private Context context;

	@Before
	public void setUp() {
		// Locale and zone are fixed before each test so the expected English, UTC strings hold on
		// any machine.
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		context = RuntimeEnvironment.getApplication();
	}

	/** ICU puts narrow and thin spaces around times and ranges. */
	private static String plain(final String text) {
		// Only the formatted strings that contain a clock time go through this, so assertEquals
		// can compare them with plain spaces.
		return text.replaceAll("[\u202f\u2009\u00a0]", " ");
	}

	@Test
	public void dateTimeShowsTheTimeUnlessAllDay() {
		final RETimeFormatter.EpochTime start = RETimeFormatter.EpochTime.fromSeconds(START);
		assertEquals("Tue, Mar 5, 2024, 3:00 PM", plain(RETimeFormatter.dateTimeToString(context, start)));
		assertEquals("Tue, Mar 5, 2024", RETimeFormatter.dateTimeToString(context, start, true));
		assertEquals("3:00 – 4:30 PM", plain(RETimeFormatter.timeWithDurationToString(context, start, RETimeFormatter.EpochTime.fromSeconds(END))));
	}

	@Test
	public void recurringEventNamesItsWeekdays() {
		// The rule's end is given in milliseconds, hence END * 1000L. With the second and fourth
		// flags set, the expected first line is "Mon, Wed" and the second is empty.
		final RecurrenceRule rule = new RecurrenceRule(END * 1000L, true, false, true, false, false, false, false);
		final NonNullPair<String, String> lines = RETimeFormatter.dateTimeWithDurationToTwoString(context,
				RETimeFormatter.EpochTime.fromSeconds(START), RETimeFormatter.EpochTime.fromSeconds(END), true, rule);
		assertEquals("Mon, Wed", lines.getFirst());
		assertEquals("", lines.getSecond());
	}

	@Test
	public void pastMessageTimeIsRelative() {
		// The time is taken from the current clock in seconds, and only the substring "5 min" is
		// checked, so the wording around it may vary.
		final long fiveMinutesAgo = System.currentTimeMillis() / 1000L - 300;
		assertTrue(RETimeFormatter.pastMessageTimeToString(context, RETimeFormatter.EpochTime.fromSeconds(fiveMinutesAgo)).contains("5 min"));
	}
}
