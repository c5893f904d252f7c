/*
 * Keeps or drops UserCalendar resources by two optional flags that matches combines with AND. A
 * null or false flag adds no condition and a true flag restricts. Setters return the filter so
 * calls chain.
 */
package com.jalladex.controller.service.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserCalendar;

/**
 * Filter for returned calendars
 */
public class CalendarFilter extends ResourceFilter<UserCalendar> {
    @Nullable
    private Boolean coursesOnly = null;
    @Nullable
    private Boolean typeThreeOnly = null;

    /**
     * Passes every calendar unless coursesOnly is TRUE, then defers to
     * UserCalendar.isCoursesCalendar on the calendar's type.
     */
    private boolean matchesCoursesOnly(@NonNull UserCalendar calendar) {
        if (coursesOnly == null || Boolean.FALSE.equals(coursesOnly)) {
            return true;
        }

        return UserCalendar.isCoursesCalendar(calendar.type);
    }

    /**
     * With typeThreeOnly TRUE, only calendars whose type equals CALENDAR_TYPE_USER_TODO pass.
     */
    private boolean matchesTypeThreeOnly(@NonNull UserCalendar calendar) {
        if (typeThreeOnly == null || Boolean.FALSE.equals(typeThreeOnly)) {
            return true;
        }

        return calendar.type == UserCalendar.CALENDAR_TYPE_USER_TODO;
    }

    @Override
    protected boolean matches(@NonNull UserCalendar resource) {
        return matchesCoursesOnly(resource)
                && matchesTypeThreeOnly(resource);
    }

    public CalendarFilter setCoursesOnly(Boolean coursesOnly) {
        this.coursesOnly = coursesOnly;
        return this;
    }

    public CalendarFilter setTypeThreeOnly(@Nullable Boolean typeThreeOnly) {
        this.typeThreeOnly = typeThreeOnly;
        return this;
    }
}
