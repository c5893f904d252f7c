/*
 * Holds one course's times within one calendar, as grouped by AgendaIndex.
 */
package com.jalladex.controller.service.calendar.agenda;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;

import java.util.Collection;

public final class CalendarCourseEntry {

    @NonNull public final UserCalendar calendar;
    @NonNull public final SchoolCourse course;
    /**
     * This is the same collection AgendaIndex filled, holding only times whose calendar id matches
     * this calendar.
     */
    @NonNull public final Collection<SchoolCourseTime> times;

    /**
     * The constructor is package-private, so only code in this package creates entries.
     */
    CalendarCourseEntry(@NonNull final UserCalendar calendar,
                                  @NonNull final SchoolCourse course,
                                  @NonNull final Collection<SchoolCourseTime> times) {
        this.calendar  = calendar;
        this.course    = course;
        this.times     = times;
    }
}
