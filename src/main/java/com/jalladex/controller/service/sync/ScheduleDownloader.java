/*
 * Downloads a user's calendars, courses and events from the web API and replaces that user's
 * stored schedule with them. startDownload lets one download through a gate at a time, and a
 * request made while one runs is not started then. If release reports true at the end,
 * startDownload runs again. The download runs on the operation queue and blocks until all three
 * requests answer, then cleans the lists and posts the database replacement to the refresher.
 * Listeners get onRefresh when a download starts and again when it ends without a rerun.
 */
package com.jalladex.controller.service.sync;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.schedule2.ScheduleServiceComponent;
import com.jalladex.utils.thread.Gate;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ScheduleDownloader extends ScheduleOperation {

    /**
     * Busy from a successful acquire in startDownload until the matching release;
     * isDownloadAllowed reads the same state.
     */
    @NonNull private final Gate syncGate = new Gate();
    /**
     * Volatile because cancel writes it on the caller's thread while downloadSchedule reads it on
     * the queue thread.
     */
    private volatile boolean cancelled = false;

    public ScheduleDownloader(@NonNull ScheduleServiceComponent component) {
        super(component);
    }

    private void downloadSchedule(int userId) {
        GetRequestCallBack<ResourcesListResource<UserCalendar>> getAllUserCalendarsCompletion = new GetRequestCallBack<>();
        GetRequestCallBack<ResourcesListResource<SchoolCourse>> getCurrentUserSchoolCoursesCompletion = new GetRequestCallBack<>();
        GetRequestCallBack<ResourcesListResource<UserEvent>> getAllUserEventsCompletion = new GetRequestCallBack<>();

        // All three requests are issued before any result is awaited. The waits below then block
        // this queue thread until each one completes.
        getBridge().getAllUserCalendars(getAllUserCalendarsCompletion);
        getBridge().getCurrentUserSchoolCourses(getCurrentUserSchoolCoursesCompletion);
        getBridge().getAllUserEvents(getAllUserEventsCompletion);
        
        List<UserCalendar> calendars = ResourcesListResource.getList(SLMAPIWebServiceCaller.SLMAPIRequestResult.getResource(getAllUserCalendarsCompletion.waitAndGetResult()));
        List<SchoolCourse> courses = ResourcesListResource.getList(SLMAPIWebServiceCaller.SLMAPIRequestResult.getResource(getCurrentUserSchoolCoursesCompletion.waitAndGetResult()));
        List<UserEvent> events = ResourcesListResource.getList(SLMAPIWebServiceCaller.SLMAPIRequestResult.getResource(getAllUserEventsCompletion.waitAndGetResult()));

        // If any list is null, nothing is stored and the existing schedule stays. The same happens
        // when cancel ran during the waits.
        if (calendars == null || courses == null || events == null) return;
        if (cancelled) return;

        List<AbstractResource> resources = new ArrayList<>();
        // Sanitizing removes entries from the three lists in place. The lists are then combined in
        // the order calendars, courses, events.
        sanitizeDownloaded(calendars, courses, events);
        resources.addAll(calendars);
        resources.addAll(courses);
        resources.addAll(events);
        
        // userId is the id captured when the download started, so the records are stored for that
        // user even if the current user changed in the meantime.
        component.getRefresher().replaceEventsAsync(userId, resources);
    }

    // Drops null entries and entries that point to a calendar that was not downloaded
    private static void sanitizeDownloaded(@NonNull List<UserCalendar> calendars,
                                          @NonNull List<SchoolCourse> courses,
                                          @NonNull List<UserEvent> events) {

        // Calendar ids are collected first, so course times and events below are checked only
        // against calendars that survived the null filter.
        Set<Integer> calendarIds = new TreeSet<>();

        Iterator<UserCalendar> calendarIterator = calendars.iterator();
        while (calendarIterator.hasNext()) {
            UserCalendar calendar = calendarIterator.next();
            if (calendar == null) {
                calendarIterator.remove();
                Logger.write(Logger.Level.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed null UserCalendar entry", true);
                continue;
            }

            calendarIds.add(calendar.id);
        }

        Iterator<SchoolCourse> courseIterator = courses.iterator();
        while (courseIterator.hasNext()) {
            SchoolCourse schoolCourse = courseIterator.next();
            if (schoolCourse == null) {
                courseIterator.remove();
                Logger.write(Logger.Level.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed null SchoolCourse entry", true);
                continue;
            }

            // Times are pruned inside each course, and a course left with no times is still kept.
            Iterator<SchoolCourseTime> timeIterator = schoolCourse.time_info.iterator();
            while (timeIterator.hasNext()) {
                SchoolCourseTime time = timeIterator.next();
                if (time == null) {
                    timeIterator.remove();
                    Logger.write(Logger.Level.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed null SchoolCourseTime entry", true);
                    continue;
                }

                if (!calendarIds.contains(time.calendar_id)) {
                    timeIterator.remove();
                    Logger.write(Logger.Level.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed SchoolCourseTime pointing to a non-existing calendar id: " + time.calendar_id, true);
                }
            }
        }

        Iterator<UserEvent> eventIterator = events.iterator();
        while (eventIterator.hasNext()) {
            UserEvent event = eventIterator.next();
            if (event == null) {
                eventIterator.remove();
                Logger.write(Logger.Level.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed null UserEvent entry", true);
                continue;
            }

            // An event with calendar_id 0 is kept without a calendar check; any other id must
            // belong to a downloaded calendar.
            if (event.calendar_id != 0 && !calendarIds.contains(event.calendar_id)) {
                eventIterator.remove();
                Logger.write(Logger.Level.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed UserEvent pointing to a non-existing calendar id: " + event.calendar_id, true);
            }
        }
    }

    public void startDownload() {
        Logger.log(Logger.Level.SCHEDULE_MANAGER, "Starting schedule download");

        // While another download holds the gate this request does not run now. It may run later
        // through the release check at the end of the current download.
        if (!syncGate.acquire()) {
            Logger.log(Logger.Level.SCHEDULE_MANAGER, "Queued schedule download");
            return;
        }

        // Cleared only after the gate is won, so a cancel issued before this point has no effect
        // on the new download.
        cancelled = false;
        component.getListeners().onRefresh();

        final int userId = component.getService().getCurrentUserId();
        // With no signed-in user the gate is released at once. A request that came in meanwhile is
        // started in place of the closing onRefresh.
        if (userId <= 0) {
            Logger.log(Logger.Level.SCHEDULE_MANAGER, "User ID is <= 0, aborting download");

            if (syncGate.release()) {
                startDownload();
            }
            else {
                component.getListeners().onRefresh();
            }
            return;
        }

        // The log and release run once downloadSchedule returns, whether or not it stored data, so
        // an early return still frees the gate.
        component.getOperationQueue().post(new Runnable(){
            @Override
            public void run() {
                downloadSchedule(userId);

                Logger.log(Logger.Level.SCHEDULE_MANAGER, "Schedule download completed");

                if (syncGate.release()) {
                    startDownload();
                }
                else {
                    component.getListeners().onRefresh();
                }
            }
        });
    }

    /** Drops the download under way: what it fetches is not stored. A download started afterwards runs. */
    public void cancel() {
        Logger.log(Logger.Level.SCHEDULE_MANAGER, "Cancelling schedule download");
        cancelled = true;
    }

    public boolean isDownloadAllowed() {
        return !syncGate.isBusy();
    }
}
