package com.jalladex.controller.service.query;

import androidx.annotation.Nullable;

/**
 * Calendar query based on id
 */
final public class CalendarIdQuery extends CalendarQuery<CalendarIdQuery> {
    public final int calendarId;
    @Nullable
    public Boolean includeHidden = null;

    public CalendarIdQuery(int calendarId) {
        this.calendarId = calendarId;
    }

    /**
     * Setter to determine if hidden calendars should be included
     */
    public CalendarIdQuery setIncludeHidden(@Nullable Boolean includeHidden) {
        this.includeHidden = includeHidden;
        return this;
    }
}
