/*
 * Records which weekdays a recurring event falls on and turns them into one
 * RecurringTimeInformation per weekday over a given date range.
 */
package com.jalladex.controller.service.calendar.agenda;

import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RecurrenceRule {

    /**
     * Holds Calendar weekday constants, always in Monday-to-Sunday order even though Calendar's
     * own numbering starts at Sunday.
     */
    public final List<Integer> dayCodes;
    public final long startTime;

    public RecurrenceRule(final long startTime,
                          final boolean mon, final boolean tue, final boolean wed, final boolean thu,
                          final boolean fri, final boolean sat, final boolean sun) {
        this.startTime = startTime;
        dayCodes = new ArrayList<>();

        if (mon) { dayCodes.add(Calendar.MONDAY); }
        if (tue) { dayCodes.add(Calendar.TUESDAY); }
        if (wed) { dayCodes.add(Calendar.WEDNESDAY); }
        if (thu) { dayCodes.add(Calendar.THURSDAY); }
        if (fri) { dayCodes.add(Calendar.FRIDAY); }
        if (sat) { dayCodes.add(Calendar.SATURDAY); }
        if (sun) { dayCodes.add(Calendar.SUNDAY); }
    }

    public List<RecurringTimeInformation> buildRecurrences(final long startDate, final long endDate) {
        if (dayCodes.isEmpty()) {
            // Returns null rather than an empty list when no weekday was chosen, so callers must
            // null-check the result.
            return null;
        }

        final List<RecurringTimeInformation> recurrences = new ArrayList<>();

        for (final Integer gregorianCode : dayCodes) {
            // Example: with mon and fri set, Calendar.MONDAY and then Calendar.FRIDAY are each
            // converted to UserEvent's day code. Each is paired with the same startDate and
            // endDate, giving two entries.
            final int dayCode = UserEvent.getDayCodeFromGregorianCode(gregorianCode);

            recurrences.add(new RecurringTimeInformation(dayCode, startDate, endDate));
        }

        return recurrences;
    }
}
