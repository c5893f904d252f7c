/*
 * Turns schedule edits into blocking web-service requests and mirrors their results in local
 * storage. The public Async methods post a Runnable onto the component's operation queue. The
 * private worker it runs sends a request through getBridge() and waits on the request callback. It
 * then hands the returned resource to the refresher to save, or marks the local record through
 * updateRecordState after a delete. finishRequest is the shared tail that reports the saved
 * resource, or null, to the query's callback. pendingIds is the only field: it holds calendar ids
 * while their update runs, so isPending can answer from other code.
 */
package com.jalladex.controller.service.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.reschedule.model.db.ScheduleDBItem;
import com.jalladex.controller.service.schedule2.ScheduleServiceComponent;
import com.jalladex.controller.service.query.CalendarIdQuery;
import com.jalladex.controller.service.query.CourseQuery;
import com.jalladex.controller.service.query.EventTypeQuery;
import com.jalladex.controller.service.query.QueryBuilder;
import com.jalladex.controller.service.query.TimedEventQuery;
import com.jalladex.controller.service.query.TitledCalendarQuery;
import com.jalladex.controller.service.ids.IdSet;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SyncEditor extends ScheduleOperation {
    /**
     * Calendar ids whose update is in flight. Ids are added and removed only inside the task
     * queued by updateCalendarAsync, and read by isPending.
     */
    @NonNull
    private final IdSet pendingIds = new IdSet();

    public SyncEditor(@NonNull ScheduleServiceComponent component) {
        super(component);
    }

    /**
     * Removes the course times listed in query.ids from the locally stored course, sending one PUT
     * per calendar and waiting on each in turn. Returns false when there are no ids or the course
     * is not stored locally, and true once every request has been answered. The request results
     * are not checked here.
     */
    private boolean removeCourseTimes(@NonNull final CourseQuery query) {
        final Collection<Integer> sctIds = query.ids;
        if (sctIds == null || sctIds.isEmpty()) {
            return false;
        }

        final SchoolCourse course = component.getScheduleData().getCourse(query.courseId);
        if (course == null) {
            return false;
        }

        // Ids are resolved against the local course first, then grouped by calendar id. For
        // example, times 5 and 6 in calendar 2 plus time 9 in calendar 4 give {2:[5,6], 4:[9]} and
        // two requests.
        final Map<Integer, Set<SchoolCourseTime>> sctMap = SchoolCourse.sctSetAsCalIdToSctMap(SchoolCourse.sctIdsToSctSet(course, sctIds));
        for (Integer calId : sctMap.keySet()) {
            final Set<SchoolCourseTime> times = sctMap.get(calId);
            if (times == null) {
                continue;
            }

            final Set<Integer> timeIds = SchoolCourse.sctSetToSctIdSet(times);
            final PutRequestCallBack<SchoolCourse> callBack = new PutRequestCallBack<>();
            getBridge().putSchoolCourseRemoveTimes(calId, course.id, timeIds, callBack);
            callBack.waitAndGetResult();
        }

        return true;
    }

    /**
     * Adds query.times with one blocking PUT per calendar, grouped the same way as the removal.
     * Returns false only when there are no times to add.
     */
    private boolean addCourseTimes(@NonNull final CourseQuery query) {
        final Collection<SchoolCourseTime> times = query.times;
        if (times == null || times.isEmpty()) {
            return false;
        }

        final Map<Integer, Set<SchoolCourseTime>> map = SchoolCourse.sctSetAsCalIdToSctMap(times);
        for (Integer calendarId : map.keySet()) {
            final Set<SchoolCourseTime> sctSet = map.get(calendarId);
            final PutRequestCallBack<SchoolCourse> callBack = new PutRequestCallBack<>();
            getBridge().putSchoolCourseAddTimes(calendarId, query.courseId, sctSet, callBack);
            callBack.waitAndGetResult();
        }

        return true;
    }

    /**
     * Applies removals, then additions, then fetches the full course to update the local copy.
     * Both edit steps always run, because removal is already done before addCourseTimes is
     * evaluated. If neither step had work, the method returns without calling query.callback.
     */
    private void refreshCourse(@NonNull final CourseQuery query) {
        final boolean removed = removeCourseTimes(query);
        if (!addCourseTimes(query) && !removed) {
            return;
        }

        // Every PUT above was awaited, so this fetch returns the course as it stands after all
        // edits.
        final GetRequestCallBack<SchoolCourse> callBack = new GetRequestCallBack<>();
        getBridge().getSchoolCoursesByIdFullObject(query.courseId, callBack);

        final SLMAPIWebServiceCaller.SLMAPIRequestResult result = callBack.waitAndGetResult();
        // A successful answer without a course means it is gone on the server: drop the local copy
        if (SLMAPIWebServiceCaller.SLMAPIRequestResult.getResource(result) == null
                && Integer.valueOf(200).equals(SLMAPIWebServiceCaller.SLMAPIRequestResult.getHttpResponseCode(result))) {
            component.getRefresher().updateRecordState(ScheduleDBItem.ResourceType.SCHOOL_COURSE, query.courseId, new Runnable() {
                @Override
                public void run() {
                    if (query.callback != null) {
                        query.callback.result(null);
                    }
                }
            });
        } else {
            // Otherwise the fetched course, if any, is saved locally and passed to the callback; a
            // failed fetch reports null.
            finishRequest(query, callBack);
        }
    }

    /**
     * includeHidden picks the request. Null sends the calendar's title, start, end and colour;
     * true subscribes; false unsubscribes.
     */
    private void updateCalendar(@NonNull final CalendarIdQuery query) {
        final PutRequestCallBack<UserCalendar> requestCallBack = new PutRequestCallBack<>();
        if (query.includeHidden == null) {
            getBridge().putUserCalendar(query.calendarId, query.getTitle(), query.getStart(), query.getEnd(), query.getColor(),
                    requestCallBack);
        } else if (Boolean.TRUE.equals(query.includeHidden)) {
            getBridge().putCalendarSubscribe(query.calendarId, requestCallBack);
        } else {
            getBridge().putCalendarUnSubscribe(query.calendarId, requestCallBack);
        }

        // finishRequest waits for the response, so the download below starts only after the
        // subscription request has completed.
        finishRequest(query, requestCallBack);
        // Only subscription changes start a new download; a plain property update relies on the
        // saved response.
        if (query.includeHidden != null) {
            component.getDownloader().startDownload();
        }
    }

    /**
     * Sends every editable field of the query in one PUT and reports the result through
     * finishRequest.
     */
    private void updateUserEvent(@NonNull final EventTypeQuery query) {
        final PutRequestCallBack<UserEvent> callBack = new PutRequestCallBack<>();
        getBridge().putUserEvent(query.type, query.title, query.location, query.description, query.allDay, query.getStart(), query.getEnd(), query.getDuration(), query.recurrences, query.url, query.latitude, query.longitude, query.priority, null, null, callBack);
        finishRequest(query, callBack);
    }

    /**
     * Shared tail for create and update requests: it blocks until the response arrives, then saves
     * the returned resource asynchronously. query.callback gets the resource only if saving
     * succeeded. It gets null when the response had no resource or the save failed. With no
     * callback set, nothing is reported.
     */
    private <T extends QueryBuilder, C extends AbstractResource> void finishRequest(@NonNull final QueryBuilder<T, C> query, @NonNull final AbstractRequestCallBack<C> callBack) {
        final C resource = SLMAPIWebServiceCaller.SLMAPIRequestResult.getResource(callBack.waitAndGetResult());
        if (resource == null) {
            if (query.callback != null) {
                query.callback.result(null);
            }
            return;
        }

        component.getRefresher().saveResourceAsync(resource, new Callback<Boolean>() {
            @Override
            public void result(@NonNull Boolean aBoolean) {
                if (aBoolean) {
                    if (query.callback == null) {
                        return;
                    }

                    query.callback.result(resource);
                    return;
                }

                if (query.callback == null) {
                    return;
                }

                query.callback.result(null);
            }
        });
    }

    /**
     * When a stored user event is already found for event.id, nothing new is posted. With
     * duplicates true, the existing event is returned. Otherwise it is deleted, and the callback
     * gets null if the delete succeeded or the existing event if it failed. When nothing is found,
     * a new event is built from the Event and posted.
     */
    private void createOrUpdateEvent(@NonNull final Event event, final boolean duplicates, @Nullable final ResultCallback<UserEvent> callback) {
        final UserEvent existing = component.getQueries().findExamEvent(event.id);
        if (existing != null) {
            if (duplicates) {
                ResultCallback.result(callback, existing);
            } else {
                deleteUserEvent(existing.id, new Callback<Boolean>() {
                    @Override
                    public void result(@NonNull Boolean aBoolean) {
                        ResultCallback.result(callback, Boolean.TRUE.equals(aBoolean) ? null : existing);
                    }
                });
            }
            return;
        }

        // A position of 0,0 stands for no position
        Double latitude = event.latitude == 0.0 && event.longitude == 0.0 ? null : event.latitude;
        Double longitude = event.latitude == 0.0 && event.longitude == 0.0 ? null : event.longitude;

        // Start and end are multiplied by 1000 with long arithmetic, so a start of 1700000000
        // becomes 1700000000000. event.id is stored as the priority and is_all_day as allDay.
        postEvent(new TimedEventQuery(3, event.title, event.start * 1000L, event.end * 1000L).
                setAllDay(event.is_all_day).
                setLocation(event.description).
                setDescription(event.getThumbImageUrl()).
                setUrl(event.location).
                setLatitude(latitude).
                setLongitude(longitude).
                setPriority(event.id).
                setCallback(callback));
    }

    /**
     * POSTs a new calendar and reports it through finishRequest; createCalendarAsync queues this.
     */
    private void createCalendar(@NonNull final TitledCalendarQuery query) {
        final PostRequestCallBack<UserCalendar> callBack = new PostRequestCallBack<>();
        getBridge().postUserCalendar(query.calendarId, query.getTitle(), query.getStart(), query.getEnd(), query.getColor(), callBack);
        finishRequest(query, callBack);
    }

    private void postEvent(@NonNull final TimedEventQuery query) {
        int calendarId = 0;

        if (UserEvent.UserEventType.isTodo(query.getEffectiveType())) {
            final UserCalendar calendar = component.getQueries().getActiveCalendar();
            if (calendar == null) {
                // The todo calendar is created first, then the event is posted into it
                createCalendarAsync(new TitledCalendarQuery(UserCalendar.CALENDAR_TYPE_USER_TODO, "todos").setCallback(new ResultCallback<UserCalendar>() {
                    @Override
                    public void result(@Nullable UserCalendar calendar) {
                        if (calendar == null) {
                            if (query.callback != null) {
                                query.callback.result(null);
                            }
                        } else {
                            postUserEvent(calendar.id, query);
                        }
                    }
                }));
                // Return here because posting continues inside the calendar callback.
                // createCalendarAsync only queues the creation on the operation queue rather than
                // running it now.
                return;
            } else {
                calendarId = calendar.id;
            }
        }

        postUserEvent(calendarId, query);
    }

    /**
     * A null allDay becomes false, and a null priority or status becomes 0, so the bridge always
     * receives concrete values.
     */
    private void postUserEvent(int calendarId, @NonNull final TimedEventQuery query) {
        final PostRequestCallBack<UserEvent> callBack = new PostRequestCallBack<>();
        getBridge().postUserEvent(calendarId, query.getEffectiveType(), query.title, query.location, query.description,
                Boolean.TRUE.equals(query.allDay), query.getStart(), query.getEnd(),
                query.getDuration(), query.recurrences, query.url, query.latitude, query.longitude,
                query.priority == null ? 0 : query.priority, query.status == null ? 0 : query.status, 0, callBack);
        finishRequest(query, callBack);
    }

    /**
     * Marks the local calendar record through updateRecordState and reports TRUE once that has
     * finished; no request is sent to the server here.
     */
    private void removeCalendarFromDb(final int id, @Nullable final Callback<Boolean> callback) {
        component.getRefresher().updateRecordState(ScheduleDBItem.ResourceType.USER_CALENDAR, id, new Runnable() {
            @Override
            public void run() {
                Callback.result(callback, Boolean.TRUE);
            }
        });
    }

    /**
     * Deletes on the server first and touches the local record only after a successful answer. A
     * failed delete leaves the local calendar unchanged and reports FALSE.
     */
    private void deleteCalendar(final int id, @Nullable final Callback<Boolean> callback) {
        final DeleteRequestCallBack<UserCalendar> requestCallBack = new DeleteRequestCallBack<>();
        getBridge().deleteUserCalendar(id, requestCallBack);

        if (!requestCallBack.waitAndGetBooleanResult()) {
            Callback.result(callback, Boolean.FALSE);
            return;
        }

        removeCalendarFromDb(id, callback);
    }

    /**
     * Same order as deleteCalendar: the local event record is marked only after the server
     * confirms the delete.
     */
    private void deleteUserEvent(final int eventId, @Nullable final Callback<Boolean> callback) {
        final DeleteRequestCallBack<UserEvent> requestCallBack = new DeleteRequestCallBack<>();
        getBridge().deleteUserEvent(eventId, requestCallBack);

        if (!requestCallBack.waitAndGetBooleanResult()) {
            Callback.result(callback, Boolean.FALSE);
            return;
        }

        component.getRefresher().updateRecordState(ScheduleDBItem.ResourceType.USER_EVENT, eventId, new Runnable() {
            @Override
            public void run() {
                Callback.result(callback, Boolean.TRUE);
            }
        });
    }

    /**
     * Marks the calendar pending and notifies listeners with true before the blocking update, then
     * clears it and notifies with false. This keeps isPending true for the whole request.
     */
    public void updateCalendarAsync(@NonNull final CalendarIdQuery query) {
        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                pendingIds.add(query.calendarId);
                component.getListeners().onChanged(query.calendarId, true);
                updateCalendar(query);
                pendingIds.remove(query.calendarId);
                component.getListeners().onChanged(query.calendarId, false);
            }
        });
    }

    public void updateUserEventAsync(@NonNull final EventTypeQuery query) {
        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                updateUserEvent(query);
            }
        });
    }

    /**
     * True only while a queued calendar update for this id is running.
     */
    public boolean isPending(int item) {
        return pendingIds.contains(item);
    }

    /**
     * A null event is ignored, and the callback is not called.
     */
    public void saveEventAsync(@Nullable final Event event, final boolean duplicates, @Nullable final ResultCallback<UserEvent> callback) {
        if (event == null) {
            return;
        }

        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                createOrUpdateEvent(event, duplicates, callback);
            }
        });
    }

    public void createCalendarAsync(@NonNull final TitledCalendarQuery query) {
        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                createCalendar(query);
            }
        });
    }

    public void postEventAsync(@NonNull final TimedEventQuery query) {
        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                postEvent(query);
            }
        });
    }

    /** Posts the event into the calendar it was added from. */
    public void postEventAsync(final int calendarId, @NonNull final TimedEventQuery query) {
        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                postUserEvent(calendarId, query);
            }
        });
    }

    /**
     * Variant with no result callback.
     */
    public void deleteCalendarAsync(final int calendarId) {
        deleteCalendarAsyncWithCallback(calendarId, null);
    }

    /**
     * The callback receives FALSE when the server delete fails, and TRUE after the local record
     * has been updated.
     */
    public void deleteCalendarAsyncWithCallback(final int calendarId, @Nullable final Callback<Boolean> callback) {
        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                deleteCalendar(calendarId, callback);
            }
        });
    }

    /**
     * Variant with no result callback.
     */
    public void deleteEventAsync(final int eventId) {
        deleteEventAsyncWithCallback(eventId, null);
    }

    public void deleteEventAsyncWithCallback(final int eventId, @Nullable final Callback<Boolean> callback) {
        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                deleteUserEvent(eventId, callback);
            }
        });
    }

    /**
     * Removal, addition and refetch all run inside one queued task, in that order.
     */
    public void refreshCourseAsync(@NonNull final CourseQuery query) {
        component.getOperationQueue().post(new Runnable() {
            @Override
            public void run() {
                refreshCourse(query);
            }
        });
    }
}
