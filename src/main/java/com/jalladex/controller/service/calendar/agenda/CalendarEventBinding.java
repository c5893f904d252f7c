/*
 * Ties a user event to the calendar it belongs to and, when there is one, the course it relates
 * to.
 */
package com.jalladex.controller.service.calendar.agenda;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

public class CalendarEventBinding {

    @NonNull public final UserCalendar calendar;
    @NonNull public final UserEvent    event;
    /**
     * Null when the event has no course, so callers must check it before use.
     */
    @Nullable public final SchoolCourse course;

    public CalendarEventBinding(@NonNull final UserCalendar calendar,
                                @NonNull final UserEvent    event,
                                @Nullable final SchoolCourse course) {
        this.calendar = calendar;
        this.event    = event;
        this.course   = course;
    }
}
