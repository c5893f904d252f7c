package com.jalladex.controller.service.schedule;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.controller.service.calendar.agenda.CalendarDateHolder;
import com.jalladex.controller.service.calendar.agenda.entry.AgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.CalendarAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.CourseEventAgendaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Resource schedule information
 */
public class ResourceIndex {
    /**
     * Agenda items
     */
    @NonNull
    private final List<AgendaItem> items;
    /**
     * Source dates
     */
    @NonNull
    private final List<CalendarDate> sources;
    /**
     * Source dates mapped to their index
     */
    @NonNull
    private final Map<CalendarDate, Integer> indexBySource;
    /**
     * Source dates mapped to their offset
     */
    @NonNull
    private final Map<CalendarDate, Integer> rankBySource;
    /**
     * Source dates mapped to agenda items
     */
    @NonNull
    private final Map<CalendarDate, List<AgendaItem>> childrenBySource;
    /***
     * Date slots
     */
    @NonNull
    private final List<CalendarDateHolder> slots;

    ResourceIndex(@NonNull ScheduleBuilder builder) {
        this.items = builder.entries;
        this.sources = builder.days;
        this.slots = builder.sundays;
        this.indexBySource = builder.dayIndexes;
        this.rankBySource = builder.dayOffsets;
        this.childrenBySource = builder.entriesByDay;
    }

    /**
     * Source date getter
     */
    public CalendarDate getSource(int index) {
        return sources.get(index);
    }

    /**
     * Source date index getter, -1 if unknown
     */
    public int getSourceIndex(@NonNull CalendarDate date) {
        Integer index = indexBySource.get(date);
        return index == null ? -1 : index;
    }

    /**
     * Source date offset getter, -1 if unknown
     */
    public int getSourceRank(@NonNull CalendarDate date) {
        Integer result = rankBySource.get(date);
        return result == null ? -1 : result;
    }

    /**
     * Number of source dates
     */
    public int getSourceCount() {
        return sources.size();
    }

    /**
     * Course event items for the given date
     */
    public List<CourseEventAgendaItem> getCourseEvents(@NonNull CalendarDate dateKey) {
        List<CourseEventAgendaItem> result = new ArrayList<>();
        List<AgendaItem> agendaItems = childrenBySource.get(dateKey);
        if (agendaItems != null)
            for (AgendaItem item : agendaItems) {
                if (item instanceof CourseEventAgendaItem) {
                    result.add((CourseEventAgendaItem) item);
                }
            }

        return result;
    }

    /**
     * Agenda item getter
     */
    public AgendaItem getItem(int index) {
        return items.get(index);
    }

    /**
     * Agenda item count getter
     */
    public int getItemCount() {
        return items.size();
    }

    /**
     * Calendar items for the given date
     */
    public List<CalendarAgendaItem> getCalendarItems(@NonNull CalendarDate dateKey) {
        List<CalendarAgendaItem> result = new ArrayList<>();
        List<AgendaItem> agendaItems = childrenBySource.get(dateKey);
        if (agendaItems != null)
            for (AgendaItem item : agendaItems) {
                if (item instanceof CalendarAgendaItem) {
                    result.add((CalendarAgendaItem) item);
                }
            }

        return result;
    }

    /**
     * Slot getter
     */
    public CalendarDateHolder getSlot(int index) {
        return slots.get(index);
    }

    /**
     * Getter of slot count
     */
    public int getSlotCount() {
        return slots.size();
    }
}
