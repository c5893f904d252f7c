/*
 * Keeps or drops UserEvent resources by calendar id, by a list of allowed types and by whether the
 * event has not yet ended. matches requires all three checks, and each unset criterion accepts
 * every event.
 */
package com.jalladex.controller.service.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * Filter for returned events
 */
public class EventFilter extends ResourceFilter<UserEvent> {
    @Nullable
    private Integer calendarId = null;
    @Nullable
    private Boolean upcomingOnly = null;
    @Nullable
    private int[] types;

    private boolean matchesCalendar(@NonNull UserEvent resource) {
        if (calendarId == null) {
            return true;
        }

        return resource.calendar_id == calendarId;
    }

    /**
     * A null array accepts every type, but an empty array accepts none because the loop never
     * finds a match. Calling setTypes() with no arguments gives such an empty array.
     */
    private boolean matchesTypes(@NonNull UserEvent resource) {
        // No types, return true
        if (types == null) {
            return true;
        }

        for (int t : types) {
            if (t == resource.type) {
                return true;
            }
        }

        return false;
    }

    private boolean matchesUpcoming(@NonNull UserEvent resource) {
        if (upcomingOnly == null || !upcomingOnly) {
            return true;
        }

        // The clock is read on each call, so an event can pass now and fail later. An event ending
        // exactly at the current millisecond is dropped because the comparison is strict.
        return resource.getEndTimeEpochMillis() > System.currentTimeMillis();
    }

    @Override
    protected boolean matches(@NonNull UserEvent resource) {
        return matchesCalendar(resource)
                && matchesTypes(resource)
                && matchesUpcoming(resource);
    }


    public EventFilter setUpcomingOnly(@Nullable Boolean upcomingOnly) {
        this.upcomingOnly = upcomingOnly;
        return this;
    }

    public EventFilter setTypes(@Nullable int... types) {
        this.types = types;
        return this;
    }
}
