/*
 * Represents a calendar day by year, zero-based month and day, with lazily built GregorianCalendar
 * and millisecond values for the start of that day and the start of the next. Equality and hashing
 * use only the three fields, so the cached values never affect comparisons.
 */
package com.jalladex.controller.service.calendar.agenda;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarDate {

    public final int year;
    /**
     * Zero-based like Calendar.MONTH, since the GregorianCalendar constructor reads that field
     * directly.
     */
    public final int month;
    public final int day;

    /**
     * Filled on the first call of getDateMillis, and nextDayMillis is filled the same way by
     * getNextDayMillis.
     */
    @Nullable private Long dateMillis;
    @Nullable private Long nextDayMillis;
    /**
     * Created once under double-checked locking on this object. volatile lets other threads see
     * the finished instance.
     */
    @Nullable private volatile GregorianCalendar dateCalendar;
    @Nullable private volatile GregorianCalendar nextDayCalendar;

    public CalendarDate(final int year, final int month, final int day) {
        this.year  = year;
        this.month = month;
        this.day   = day;
    }

    public CalendarDate(final long dateMillis) {
        this(CoreUtils.calendarFromMillis(dateMillis));
    }

    public CalendarDate(@NonNull final GregorianCalendar date) {
        this(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @NonNull
    private GregorianCalendar getNextDayCalendar() {
        if (nextDayCalendar == null) {
            synchronized (this) {
                if (nextDayCalendar == null) {
                    nextDayCalendar = new GregorianCalendar(year, month, day + 1); // day overflow will simply roll over to the next month - this is just a constant for comparison here
                }
            }
        }

        return nextDayCalendar;
    }

    public long getNextDayMillis() {
        if (nextDayMillis == null) {
            // This is the end boundary for items on this date: CalendarAgendaItem clips the
            // visible length to it and compares against it to decide all-day.
            nextDayMillis = getNextDayCalendar().getTimeInMillis();
        }

        return nextDayMillis;
    }

    public long getDateMillis(){
        if (dateMillis == null) {
            dateMillis = getDateCalendar().getTimeInMillis();
        }

        return dateMillis;
    }

    @NonNull
    public GregorianCalendar getDateCalendar(){
        if (dateCalendar == null) {
            synchronized (this) {
                if (dateCalendar == null) {
                    dateCalendar = new GregorianCalendar(year, month, day);
                }
            }
        }

        return dateCalendar;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof CalendarDate)) {
            return false;
        }

        final CalendarDate other = (CalendarDate) o;
        return (year == other.year) && (month == other.month) && (day == other.day);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal dates always hash alike.
        return CalendarDate.class.hashCode() + Integer.valueOf(year).hashCode() + Integer.valueOf(month).hashCode() + Integer.valueOf(day).hashCode();
    }
}
