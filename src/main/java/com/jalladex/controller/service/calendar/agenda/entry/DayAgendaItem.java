/*
 * Agenda item holding only a date; the shared comparator places it before calendar items and ties
 * it with other non-calendar items.
 */
package com.jalladex.controller.service.calendar.agenda.entry;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;

public final class DayAgendaItem extends AgendaItem {

    public DayAgendaItem(@NonNull final CalendarDate date) {
        super(date);
    }
}
