/*
 * Calendar query built with a fixed calendar id and a title set through the inherited setter,
 * which is why getTitle is redeclared non-null.
 */
package com.jalladex.controller.service.query;

import androidx.annotation.NonNull;

/**
 * Calendar query based on title
 */
final public class TitledCalendarQuery extends CalendarQuery<TitledCalendarQuery> {
    public final int calendarId;

    public TitledCalendarQuery(int calendarId, @NonNull String title) {
        this.calendarId = calendarId;
        super.setTitle(title);
    }

    @NonNull
    @Override
    public String getTitle() {
        return super.getTitle();
    }
}
