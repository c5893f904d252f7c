/*
 * Agenda row for an event from an app.calendar source. It has no user calendar or course, so its
 * colour is always the branding colour.
 */
package com.jalladex.controller.service.calendar.agenda.entry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;

import app.calendar.CalendarEvent;

public class ExternalAgendaItem extends CalendarAgendaItem {

    @NonNull public final CalendarEvent task;

    public ExternalAgendaItem(@NonNull final CalendarDate   date,
                              @NonNull final CalendarEvent task,
                              final int startOffset,
                              final int visibleLength) {
        // Any nonzero allDay value counts as all-day.
        super(date, null, null, task.allDay != 0, startOffset, visibleLength);

        this.task = task;
    }

    @Nullable @Override
    public final String getDescription() {
        return task.description; //can be null
    }

    @Override @Nullable
    public String getLocation() {
        // No location is shown for these items.
        return null;
    }

    @NonNull @Override
    public final String getTitle() {
        return task.title;
    }

    @Override
    public boolean isSameItem(final AgendaItem other) {
        // Identity is the task id alone.
        return (other instanceof ExternalAgendaItem) && (((ExternalAgendaItem) other).task.id == task.id);
    }
}
