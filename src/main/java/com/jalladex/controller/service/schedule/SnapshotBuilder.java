/*
 * Builds a ResourceSnapshot from stored reschedule records. build parses each record's JSON into a
 * calendar, event or course and files it in a list and an id map. If options allow, it also reads
 * device calendar events around the current time, then hands this builder to ScheduleBuilder for
 * the ResourceIndex. The snapshot holds these same list and map objects, not copies, and each
 * build clears and refills them.
 */
package com.jalladex.controller.service.schedule;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.controller.service.reschedule.model.db.ScheduleDBItem;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;

import app.calendar.CalendarEvent;
import app.calendar.CalendarManager;
import app.core.chat.permission.PermissionHelper;
import app.whitelabel.WhiteLabelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builder for {@link ResourceSnapshot} and {@link ResourceIndex}
 */
public final class SnapshotBuilder {
    /**
     * Source ID
     */
    final int contextId;

    /**
     * Source date
     */
    @NonNull
    final CalendarDate source;

    /**
     * List of calendars backing resources
     */
    @NonNull
    final List<UserCalendar> calendars = new ArrayList<>();

    /**
     * List of events backing resources
     */
    @NonNull
    final List<UserEvent> events = new ArrayList<>();

    /**
     * List of system calendar events
     */
    @NonNull
    final List<CalendarEvent> externalEvents = new ArrayList<>();

    /**
     * List of courses backing resources
     */
    @NonNull
    final List<SchoolCourse> courses = new ArrayList<>();

    /**
     * Map used to index calendar by id
     */
    @NonNull
    final Map<Integer, UserCalendar> calendarsById = new HashMap<>();

    /**
     * Map used to index events by id
     */
    @NonNull
    final Map<Integer, UserEvent> eventsById = new HashMap<>();

    /**
     * Map used to index courses by id
     */
    @NonNull
    final Map<Integer, SchoolCourse> coursesById = new HashMap<>();

    /**
     * Options to apply for building resources
     */
    @Nullable
    Options options;

    /**
     * Reschedule records for resources
     */
    @NonNull
    private List<ScheduleDBItem> rescheduleRecords = new ArrayList<>();

    public SnapshotBuilder(int contextId, @NonNull CalendarDate source) {
        this.contextId = contextId;
        this.source = source;
    }

    /**
     * Clearing first makes build repeatable: each run rebuilds every list and map from the current
     * rescheduleRecords instead of appending to an earlier run's results.
     */
    private void loadResources() {
        calendars.clear();
        events.clear();
        externalEvents.clear();
        courses.clear();
        calendarsById.clear();
        eventsById.clear();
        coursesById.clear();
        for (ScheduleDBItem item : rescheduleRecords) {
            // Determine resource type based off of resource type in database
            Class<? extends AbstractResource> resourceClass =
                    ScheduleDBItem.ResourceType.getClassForCode(item.resourceType);

            // Skip this record since record type is not known
            if (resourceClass == null) {
                continue;
            }

            // If parsing throws, the stack trace is printed and resource stays null. addResource
            // then ignores it because null fails every instanceof check, so one bad record does
            // not abort the build.
            AbstractResource resource = null;
            try {
                resource = ResourceFactory.createResourceFromJSON(resourceClass, item.resourceJson);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            addResource(resource);
        }

        addSystemEvents();
    }

    private void addSystemEvents() {
        // Without options there is no context, so no device events are read.
        if (options == null) {
            return;
        }

        Context context = options.context;
        // Device events are also skipped unless PermissionHelper grants permission code 4 for this
        // context.
        if (!PermissionHelper.hasPermission(context, 4)) {
            return;
        }

        long now = System.currentTimeMillis();
        // 52 weeks in milliseconds
        long SEARCH_WEEK_OFFSET = 31449600000L;

        // The window runs 52 weeks on each side of now: 52 × 7 × 86,400,000 ms = 31,449,600,000
        // ms. The query therefore spans 728 days centred on the call time.
        long startTime = now - SEARCH_WEEK_OFFSET;
        long endTime = now + SEARCH_WEEK_OFFSET;
        // The query gets the option event ids to include and the option tags as keys to exclude.
        // If it throws, nothing is added and the list stays empty from the earlier clear.
        try {
            this.externalEvents.addAll(
                    CalendarManager.getEventsInRange(
                            context,
                            new CalendarManager.EventFilter(startTime, endTime)
                                    .setKeyPrefix("SYSTEM-")
                                    .setExcludeValue(WhiteLabelConfig.getPackageName(context))
                                    .setIncludeIds(options.eventIds)
                                    .setExcludeKeys(options.tags)
                    )
            );
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A raw Map lets the three branches share one put, with each branch choosing the list, the id
     * map and the id. A duplicate id appears twice in the list, but the map keeps only the last
     * resource.
     */
    private void addResource(AbstractResource r) {
        AbstractResource resource;
        Map resourceMap;
        int resourceId;
        if (r instanceof UserCalendar) {
            UserCalendar calendar = ((UserCalendar) r);
            resource = calendar;
            this.calendars.add(calendar);
            resourceMap = this.calendarsById;
            resourceId = calendar.id;
        } else if (r instanceof UserEvent) {
            UserEvent event = ((UserEvent) r);
            resource = event;
            this.events.add(event);
            resourceMap = this.eventsById;
            resourceId = event.id;
        } else if (r instanceof SchoolCourse) {
            SchoolCourse course = ((SchoolCourse) r);
            resource = course;
            this.courses.add(course);
            resourceMap = this.coursesById;
            resourceId = course.id;
        } else {
            return;
        }

        //noinspection unchecked
        resourceMap.put(resourceId, resource);
    }

    /**
     * Resources must be loaded before ScheduleBuilder is created from this builder. The index must
     * exist before the snapshot, which takes both.
     */
    public ResourceSnapshot build() {
        loadResources();

        ScheduleBuilder builder = new ScheduleBuilder(this);

        // Create index
        ResourceIndex index = builder.build();

        // The snapshot takes eventIds and tags from options, or fresh empty sets when options is
        // null.
        return new ResourceSnapshot(this, index);
    }

    /**
     * Setter of options
     */
    public SnapshotBuilder setOptions(@Nullable Options options) {
        // Passing null turns off the device event lookup on the next build.
        this.options = options;
        return this;
    }

    /**
     * Setter of reschedule records
     */
    public SnapshotBuilder setRescheduleRecords(@NonNull List<ScheduleDBItem> rescheduleRecords) {
        // The list is kept by reference and read only when build runs.
        this.rescheduleRecords = rescheduleRecords;
        return this;
    }


    /**
     * Optional parameters
     */
    public final static class Options {
        /**
         * Current active context
         */
        @NonNull
        private final Context context;

        /**
         * Event ids
         */
        @NonNull
        final Set<Long> eventIds;

        /**
         * Event tags
         */
        @NonNull
        final Set<String> tags;

        /**
         * The context serves the permission check and the device calendar query. The two sets are
         * stored as given and later shared with the snapshot.
         */
        public Options(
                @NonNull Context context,
                @NonNull Set<Long> eventIds,
                @NonNull Set<String> tags
        ) {
            this.context = context;
            this.eventIds = eventIds;
            this.tags = tags;
        }
    }
}
