/*
 * Wraps a CalendarDate in a single final reference.
 */
package com.jalladex.controller.service.calendar.agenda;

import androidx.annotation.NonNull;

public final class CalendarDateHolder {
    @NonNull public final CalendarDate date;

    public CalendarDateHolder(@NonNull final CalendarDate date) {
        this.date = date;
    }
}
