package com.jalladex.controller.service.schedule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Represents a set of course/calendar/events and associated source date
 */
public final class ResourceSnapshot {
    /**
     * Source ID
     */
    private final int contextId;
    /**
     * Source date
     */
    @NonNull
    private CalendarDate source;

    /**
     * List of calendars backing resources
     */
    @NonNull
    private final List<UserCalendar> calendars;

    /**
     * List of events backing resources
     */
    @NonNull
    private final List<UserEvent> events;

    /**
     * List of courses backing resources
     */
    @NonNull
    private final List<SchoolCourse> courses;

    /**
     * Map used to index calendar by id
     */
    @NonNull
    private final Map<Integer, UserCalendar> calendarsById;

    /**
     * Map used to index events by id
     */
    @NonNull
    private final Map<Integer, UserEvent> eventsById;

    /**
     * Map used to index courses by id
     */
    @NonNull
    private final Map<Integer, SchoolCourse> coursesById;

    /**
     * Event ids
     */
    @NonNull
    private final Set<Long> eventIds;

    /**
     * Event tags
     */
    @NonNull
    private final Set<String> tags;

    /**
     * Contains resource schedule information
     */
    @NonNull
    private final ResourceIndex index;

    ResourceSnapshot(@NonNull SnapshotBuilder builder, @NonNull ResourceIndex index) {
        this.contextId = builder.contextId;
        this.source = builder.source;
        this.calendars = builder.calendars;
        this.events = builder.events;
        this.courses = builder.courses;
        this.calendarsById = builder.calendarsById;
        this.eventsById = builder.eventsById;
        this.coursesById = builder.coursesById;
        if (builder.options == null) {
            eventIds = new TreeSet<>();
            tags = new TreeSet<>();
        } else {
            eventIds = builder.options.eventIds;
            tags = builder.options.tags;
        }
        this.index = index;
    }

    /**
     * Getter of context id
     */
    public int getContextId() {
        return contextId;
    }

    /**
     * Source getter
     */
    @NonNull
    public CalendarDate getSource() {
        return source;
    }

    /***
     * Getter to retrieve calendar given an id
     ***/
    @Nullable
    public UserCalendar getCalendar(int calendarId) {
        return calendarsById.get(calendarId);
    }

    /***
     * Getter of calendars
     ***/
    @NonNull
    public List<UserCalendar> getCalendars() {
        return new ArrayList<>(calendars);
    }

    /***
     * Getter to retrieve event given an id
     ***/
    @Nullable
    public UserEvent getEvent(int eventId) {
        return eventsById.get(eventId);
    }

    /***
     * Getter of events
     ***/
    @NonNull
    public List<UserEvent> getEvents() {
        return new ArrayList<>(events);
    }

    /***
     * Getter to retrieve course given an id
     ***/
    @Nullable
    public SchoolCourse getCourse(int courseId) {
        return coursesById.get(courseId);
    }

    /***
     * Getter of courses
     ***/
    @NonNull
    public List<SchoolCourse> getCourses() {
        return new ArrayList<>(courses);
    }

    /**
     * Event ids getter
     */
    @NonNull
    public Set<Long> getEventIds() {
        return eventIds;
    }

    /**
     * Tags getter
     */
    @NonNull
    public Set<String> getTags() {
        return tags;
    }


    /**
     * Schedule index getter
     */
    @NonNull
    public ResourceIndex getIndex() {
        return index;
    }

    /**
     * Source setter
     */
    public void setSource(@NonNull CalendarDate source) {
        this.source = source;
    }
}
