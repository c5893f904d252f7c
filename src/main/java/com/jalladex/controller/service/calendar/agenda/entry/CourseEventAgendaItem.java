/*
 * Agenda row for a user event tied to a course calendar, showing the course code as its location.
 */
package com.jalladex.controller.service.calendar.agenda.entry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

public class CourseEventAgendaItem extends EventAgendaItem {

    public CourseEventAgendaItem(@NonNull final CalendarDate date,
                                 @NonNull final UserCalendar calendar,
                                 @NonNull final UserEvent task,
                                 @Nullable final SchoolCourse course,
                                 final int startOffset) {
        // startOffset is passed as both offsets, so the end equals the start and the item marks a
        // single point in time.
        super(date, calendar, task, course, startOffset, startOffset);
    }

    @Override @Nullable
    public String getLocation() {
        if (getCourse() == null) {
            return null;
        } else {
            return getCourse().course_code;
        }
    }

    /**
     * Narrowed to non-null because the constructor requires a calendar.
     */
    @Override @NonNull
    public UserCalendar getCalendar() {
        return super.getCalendar();
    }
}
