/*
 * Read-only queries over the current schedule snapshot. Each method fetches
 * component.getScheduleData() when it is called, so consecutive calls can see different snapshots
 * if the refresher republished in between. The request methods wrap the matching getters and call
 * their callbacks at once, on the caller's thread. A filter is applied only when one is passed.
 */
package com.jalladex.controller.service.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.filter.CalendarFilter;
import com.jalladex.controller.service.filter.EventFilter;
import com.jalladex.controller.service.schedule2.ScheduleServiceComponent;
import com.jalladex.controller.service.calendar.agenda.AgendaIndex;
import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.controller.service.calendar.agenda.CalendarEventBinding;
import com.jalladex.controller.service.schedule.ResourceIndex;
import com.jalladex.controller.service.schedule.ResourceSnapshot;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.SECOND;

public class ScheduleQueries extends ScheduleOperation {

    public ScheduleQueries(@NonNull ScheduleServiceComponent component) {
        super(component);
    }

    /**
     * Returns the first calendar accepted by a CalendarFilter limited to type three.
     */
    @Nullable
    static UserCalendar findCalendar(@NonNull ResourceSnapshot resource) {
        return new CalendarFilter().setTypeThreeOnly(
                Boolean.TRUE).findFirst(resource.getCalendars());
    }

    /**
     * Builds an AgendaIndex from the snapshot's calendars and courses only; events are not passed
     * in.
     */
    @NonNull
    public AgendaIndex getScheduleSnapshot() {
        ResourceSnapshot data = component.getScheduleData();
        List<UserCalendar> calendars = data.getCalendars();
        List<SchoolCourse> courses = data.getCourses();
        return new AgendaIndex(calendars, courses);
    }

    /**
     * Synchronous despite the callback: the index is built and delivered before this method
     * returns.
     */
    public void requestSnapshot(@NonNull Callback<AgendaIndex> callback) {
        final AgendaIndex result = getScheduleSnapshot();
        callback.result(result);
    }

    @NonNull
    public List<CalendarEventBinding> getTodoEvents() {
        List<CalendarEventBinding> result = new ArrayList<>();
        // Only to-do event types are taken. An event whose calendar is not in the snapshot is
        // skipped, while a missing course is passed on as null.
        for (UserEvent event : getEvents(new EventFilter().setTypes(UserEvent.UserEventType.TODO_EVENT_TYPES))) {
            UserCalendar calendar = getCalendar(event.calendar_id);
            if (calendar == null) continue;
            SchoolCourse course = getCourse(event.extra_id);
            result.add(new CalendarEventBinding(calendar, event, course));
        }
        return result;
    }

    public void requestExamEvents(Callback<List<UserEvent>> callback) {
        requestEvents(new EventFilter().setTypes(UserEvent.UserEventType.EXAM_EVENT_TYPES), callback);
    }

    /**
     * Example: at 14:30:36 this gives 14 + (30 * 60 + 36) / 3600 = 14.51, the hour of day with
     * minutes and seconds as a fraction, in the device's default time zone.
     */
    public double getCurrentHourFraction() {
        GregorianCalendar calendar = new GregorianCalendar();
        double hour = calendar.get(HOUR_OF_DAY);
        double minutes = calendar.get(MINUTE);
        double seconds = calendar.get(SECOND);
        return hour + (minutes * 60 + seconds) / 3600;
    }

    /**
     * Same selection as findCalendar, applied to the current snapshot.
     */
    @Nullable
    UserCalendar getActiveCalendar() {
        return findCalendar(component.getScheduleData());
    }

    @Nullable
    public SchoolCourse getCourse(int id) {
        return component.getScheduleData().getCourse(id);
    }

    public void requestCourse(int id, @NonNull ResultCallback<SchoolCourse> callback) {
        callback.result(getCourse(id));
    }

    public final List<SchoolCourse> getCourses() {
        return component.getScheduleData().getCourses();
    }

    public ResourceIndex getTimeSettings() {
        return component.getScheduleData().getIndex();
    }

    /**
     * Returns the snapshot's source date, which refreshSnapshot moves to the current day.
     */
    @NonNull
    public CalendarDate getSnapshotState() {
        return component.getScheduleData().getSource();
    }

    @Nullable
    public UserCalendar getCalendar(int id) {
        return component.getScheduleData().getCalendar(id);
    }

    public void requestCalendar(int id, @NonNull ResultCallback<UserCalendar> callback) {
        callback.result(getCalendar(id));
    }

    @NonNull
    public List<UserCalendar> getCalendars() {
        return getCalendars(null);
    }

    /**
     * With a null filter the snapshot's list is returned as it is; otherwise the filter's result
     * is returned.
     */
    @NonNull
    public List<UserCalendar> getCalendars(@Nullable CalendarFilter filter) {
        List<UserCalendar> list = component.getScheduleData().getCalendars();
        if (filter == null) return list;
        return filter.filter(list);
    }

    public void requestCalendars(@Nullable CalendarFilter filter,
                                 @NonNull Callback<List<UserCalendar>> callback) {
        callback.result(getCalendars(filter));
    }

    /**
     * Matches on type CAMPUS_EVENT, not on the exam types used by requestExamEvents. It scans all
     * events in order and returns the first with that extra_id, or null.
     */
    @Nullable
    public UserEvent findExamEvent(int extraId) {
        for (UserEvent event : getEvents()) {
            if (event.type == UserEvent.UserEventType.CAMPUS_EVENT &&
                    event.extra_id == extraId) return event;
        }
        return null;
    }

    public void requestExamEvent(int extraId, @NonNull ResultCallback<UserEvent> callback) {
        UserEvent data = findExamEvent(extraId);
        callback.result(data);
    }

    /**
     * Looks the event up by id in the current snapshot and passes the lookup result straight to
     * the callback.
     */
    public void requestEvent(int id, @NonNull ResultCallback<UserEvent> callback) {
        UserEvent data = component.getScheduleData().getEvent(id);
        callback.result(data);
    }

    @NonNull
    public List<UserEvent> getEvents() {
        return getEvents(null);
    }

    @NonNull
    public List<UserEvent> getEvents(@Nullable EventFilter filter) {
        List<UserEvent> list = component.getScheduleData().getEvents();
        if (filter == null) return list;
        return filter.filter(list);
    }

    public void requestEvents(@Nullable EventFilter filter, @NonNull Callback<List<UserEvent>> callback) {
        callback.result(getEvents(filter));
    }
}
