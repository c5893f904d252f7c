/*
 * Agenda row for a user event, taking its title, description and location from the event and its
 * all-day flag from event.is_all_day.
 */
package com.jalladex.controller.service.calendar.agenda.entry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

public class EventAgendaItem extends CalendarAgendaItem {

    @NonNull public final UserEvent event;

    public EventAgendaItem(@NonNull final CalendarDate date,
                            @Nullable final UserCalendar calendar,
                            @NonNull final UserEvent event,
                            @Nullable final SchoolCourse course,
                            final int startOffset,
                            final int visibleLength) {
        // The calendar may be null, in which case getColor uses the branding colour.
        super(date, calendar, course, event.is_all_day, startOffset, visibleLength);
        this.event = event;
    }

    @Nullable @Override
    public final String getDescription() {
        return event.description;
    }

    @Override @Nullable
    public String getLocation() {
        return event.getLocation();
    }

    @Override @NonNull
    public final String getTitle() {
        return event.title;
    }

    @Override
    public boolean isSameItem(final AgendaItem other) {
        // instanceof also matches CourseEventAgendaItem, so a plain event item and a course event
        // item with the same event id count as the same item.
        return (other instanceof EventAgendaItem) && (((EventAgendaItem) other).event.id == event.id);
    }
}
