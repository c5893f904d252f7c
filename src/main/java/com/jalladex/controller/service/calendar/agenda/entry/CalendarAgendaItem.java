/*
 * Base for agenda rows placed on one date. It turns offsets from the start of that date into
 * absolute start and end times, a clipped visible length and an all-day flag. Subclasses supply
 * the title, description, location and identity check. The colour comes from the calendar or falls
 * back to the branding colour.
 */
package com.jalladex.controller.service.calendar.agenda.entry;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;

import app.ui.ViewUtils;
import app.theme.BrandingStore;

public abstract class CalendarAgendaItem extends AgendaItem {

    private final boolean allDay;

    private final long endMillis;
    private final long startMillis;

    private final int startOffset;
    private final int visibleLength;

    @Nullable private final UserCalendar calendar; //can be null for external tasks.
    @Nullable private final SchoolCourse course; //can be null for external tasks and events without a course.

    CalendarAgendaItem(@NonNull final CalendarDate date,
                       @Nullable final UserCalendar calendar,
                       @Nullable final SchoolCourse course,
                       final boolean allDay,
                       final int startOffset,
                       final int visibleLength) {
        super(date);

        this.calendar = calendar;
        this.course   = course;

        final long dateStartMillis = date.getDateMillis();
        final long nextDayStartMillis = date.getNextDayMillis();

        // visibleLength is used as the end's offset from the start of the date, not from
        // startOffset.
        startMillis = dateStartMillis + startOffset;
        endMillis   = dateStartMillis + visibleLength;
        // Only the stored offset is clamped. startMillis keeps a negative offset, so an item that
        // began the day before still counts toward all-day.
        this.startOffset   = Math.max(0, startOffset);
        // Example: on a 24-hour day, startOffset -3600000 and visibleLength 90000000 give a
        // startMillis one hour before the day and an endMillis one hour after it. The visible
        // length becomes 86400000 and allDay is true.
        this.visibleLength = (int) (Math.min(nextDayStartMillis, endMillis) - dateStartMillis);

        if (allDay) {
            this.allDay = true;
        }
        else {
            this.allDay = ((startMillis <= dateStartMillis) && (endMillis >= nextDayStartMillis)); // Calculated only once per item and the results are reused
        }
    }

    @Nullable
    public SchoolCourse getCourse() {
        return course;
    }

    @ColorInt
    public final int getColor(@NonNull final Context context) {
        final Integer calendarColor = getCalendarColor();

        // Falls back to the branding colour when there is no calendar or when its colour does not
        // parse.
        return (calendarColor == null) ? BrandingStore.getUiBrandingColor(context) : calendarColor;
    }

    @ColorInt
    @Nullable
    public final Integer getCalendarColor() {
        return (calendar == null) ? null : ViewUtils.parseColorOrNull(calendar.color);
    }

    public final int getVisibleLength() {
        return visibleLength;
    }

    public final int getStartOffset() {
        return startOffset;
    }

    @Nullable
    public abstract String getDescription();

    @Nullable
    public abstract String getLocation();

    public final long getEndMillis() {
        return endMillis;
    }

    @Nullable
    public UserCalendar getCalendar() {
        return calendar;
    }

    public final long getStartMillis() {
        return startMillis;
    }

    @NonNull
    public abstract String getTitle();

    public final boolean isAllDay() {
        return allDay;
    }

    public abstract boolean isSameItem(final AgendaItem other);
}
