/*
 * Agenda row for one scheduled time of a course on a given date, titled by the course and placed
 * at the time's own location.
 */
package com.jalladex.controller.service.calendar.agenda.entry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.CoreUtils;

public class CourseTimeAgendaItem extends CalendarAgendaItem {

    @NonNull private final SchoolCourseTime time;

    public CourseTimeAgendaItem(@NonNull final CalendarDate date,
                                @NonNull final UserCalendar calendar,
                                @NonNull final SchoolCourse course,
                                @NonNull final SchoolCourseTime time,
                                final int startOffset,
                                final int visibleLength) {
        // Passing false still lets the base class mark the item all-day when its range covers the
        // whole date.
        super(date, calendar, course, false, startOffset, visibleLength);

        this.time = time;
    }

    @Override @NonNull
    public SchoolCourse getCourse() {
        return super.getCourse();
    }

    @Nullable @Override
    public final String getDescription() {
        final SchoolCourse course = getCourse();

        // When the name is empty the title already shows the code, so the description is left
        // null; otherwise the code appears here.
        return (CoreUtils.isEmpty(course.course_name)) ? null : course.course_code;
    }

    @Override @Nullable
    public String getLocation() {
        return time.location;
    }

    @Override @NonNull
    public UserCalendar getCalendar() {
        return super.getCalendar();
    }

    @NonNull @Override
    public final String getTitle() {
        final SchoolCourse course = getCourse();

        return (CoreUtils.isEmpty(course.course_name)) ? course.course_code : course.course_name;
    }

    @Override
    public boolean isSameItem(final AgendaItem other) {
        // Matches by course time id only, so the same time on different dates counts as the same
        // item.
        return (other instanceof CourseTimeAgendaItem) && (((CourseTimeAgendaItem) other).time.id == time.id);
    }
}
