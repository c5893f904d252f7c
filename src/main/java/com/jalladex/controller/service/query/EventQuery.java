/*
 * Holds optional fields for a UserEvent request, each null until its setter is called; every
 * setter returns the same instance cast to the subclass type T so calls can be chained. Most
 * fields are public, but start, end and duration are private so that reads go through getters that
 * divide them by 1000. Subclasses such as TimedEventQuery fill in required fields in their
 * constructors.
 */
package com.jalladex.controller.service.query;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;

import java.util.List;

/**
 * Event query builder
 */
public abstract class EventQuery<T extends EventQuery> extends QueryBuilder<T, UserEvent> {
    @Nullable
    public String title;
    /**
     * Raw value as passed to setStart; the getter converts it, so read it through getStart rather
     * than directly.
     */
    @Nullable
    private Long start;
    @Nullable
    private Long end;
    @Nullable
    private Integer duration;
    @Nullable
    public Boolean allDay;
    @Nullable
    public String location;
    @Nullable
    public Integer status;
    @Nullable
    public String url;
    /**
     * Stored by reference, so the caller's list and this query share later changes.
     */
    @Nullable
    public List<RecurringTimeInformation> recurrences;
    @Nullable
    public Double longitude;
    @Nullable
    public Double latitude;
    @Nullable
    public Integer priority;
    @Nullable
    public String description;

    /**
     * Getter of end time
     */
    @Nullable
    public Long getEnd() {
        // Null stays null and -1 stays -1; any other value is divided by 1000, so 1500 becomes 1.
        return toSeconds(end);
    }

    /**
     * Getter of duration
     */
    public long getDuration() {
        // -1 if no duration present
        if (duration == null || duration == -1) {
            return -1;
        }

        if (duration == 0) {
            return 0;
        }

        return duration / 1000;
    }

    /**
     * Getter of start time
     */
    @Nullable
    public Long getStart() {
        return toSeconds(start);
    }

    /**
     * Setter of duration
     */
    public T setDuration(@Nullable Integer duration) {
        this.duration = duration;
        // The cast holds only when the subclass passes itself as T, as TimedEventQuery does; every
        // setter below depends on the same cast.
        return (T) this;
    }

    /**
     * Setter of status
     */
    public T setStatus(@Nullable Integer status) {
        this.status = status;
        return (T) this;
    }

    /**
     * Setter of start time
     */
    public T setStart(@Nullable Long start) {
        this.start = start;
        return (T) this;
    }

    /**
     * Setter of recurrences
     */
    public T setRecurrences(@Nullable List<RecurringTimeInformation> recurrences) {
        this.recurrences = recurrences;
        return (T) this;
    }

    /**
     * Setter of title
     */
    public T setTitle(@Nullable String title) {
        this.title = title;
        return (T) this;
    }

    /**
     * Setter of all day
     */
    public T setAllDay(@Nullable Boolean allDay) {
        this.allDay = allDay;
        return (T) this;
    }

    /**
     * Setter of url
     */
    public T setUrl(@Nullable String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * Setter of end time
     */
    public T setEnd(@Nullable Long end) {
        this.end = end;
        return (T) this;
    }

    /**
     * Setter of longitude
     */
    public T setLongitude(@Nullable Double longitude) {
        this.longitude = longitude;
        return (T) this;
    }

    /**
     * Setter of latitude
     */
    public T setLatitude(@Nullable Double latitude) {
        this.latitude = latitude;
        return (T) this;
    }

    /**
     * Setter of priority
     */
    public T setPriority(@Nullable Integer priority) {
        this.priority = priority;
        return (T) this;
    }

    /**
     * Setter of description
     */
    public T setDescription(@Nullable String description) {
        this.description = description;
        return (T) this;
    }

    /**
     * Setter of location
     */
    public T setLocation(@Nullable String location) {
        this.location = location;
        return (T) this;
    }
}
