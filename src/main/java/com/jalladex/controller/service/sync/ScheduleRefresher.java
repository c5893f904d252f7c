/*
 * Owns the in-memory schedule snapshot and the per-user schedule database behind it. Writes are
 * posted to the operation queue: they change rows, then publishSnapshot rebuilds the snapshot from
 * the current user's rows and settings and fires onReset. refreshSnapshot is the cheap path used
 * on clock, user and settings events. It moves the snapshot's date forward in place and rebuilds
 * only when the user or the calendar settings changed. A gate keeps a refresh from being posted
 * while another is pending.
 */
package com.jalladex.controller.service.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.SettingsStore;
import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.controller.service.schedule2.ScheduleServiceComponent;
import com.jalladex.controller.service.reschedule.model.db.ScheduleDB;
import com.jalladex.controller.service.reschedule.model.db.ScheduleDBItem;
import com.jalladex.controller.service.reschedule.model.db.ScheduleDao;
import com.jalladex.controller.service.schedule.ResourceSnapshot;
import com.jalladex.controller.service.schedule.SnapshotBuilder;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.thread.Gate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

public class ScheduleRefresher extends ScheduleOperation {

    @NonNull private final Gate gate = new Gate();

    /**
     * Starts as an empty snapshot for context id 0 and is replaced whole on each publish.
     */
    @NonNull private ResourceSnapshot snapshot = emptySnapshot();

    public ScheduleRefresher(@NonNull ScheduleServiceComponent component) {
        super(component);
    }

    @NonNull
    private static ResourceSnapshot emptySnapshot() {
        return new SnapshotBuilder(0, currentDate()).build();
    }

    @NonNull
    private ResourceSnapshot buildSnapshot() {
        // Uses the current user id, which can differ from the userId that replaceEvents just wrote
        // rows for.
        int contextId = getUserId();

        List<ScheduleDBItem> entities = getScheduleDb().getItemsForUser(contextId);

        REService service = component.getService();

        // refreshSnapshot later compares these same two settings sets with the snapshot's
        // getEventIds and getTags to decide whether to rebuild.
        return new SnapshotBuilder(contextId, currentDate())
                .setRescheduleRecords(entities)
                .setOptions(new SnapshotBuilder.Options(service,
                        service.getSettingsStore().getSourceCalendarIds(),
                        service.getSettingsStore().getUncheckedCalendarIds()))
                .build();
    }

    @NonNull
    private static CalendarDate currentDate() {
        GregorianCalendar calendar = new GregorianCalendar();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed on unchanged, so 5 March becomes (year, 2,
        // 5).
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        return new CalendarDate(year, month, day);
    }

    private ScheduleDao getScheduleDb() {
        return ScheduleDB.getInstance(component.getService().getApplicationContext()).scheduleDao();
    }

    private void saveResource(@NonNull AbstractResource resource) {
        int userId = getUserId();
        ScheduleDBItem entity = new ScheduleDBItem(userId, resource);
        // Any existing row for this type and id is deleted first, so a save replaces it instead of
        // adding a duplicate. An unsubscribed calendar is then not inserted, which removes it from
        // storage.
        getScheduleDb().deleteResource(userId, entity.resourceType, entity.resourceId);
        if (!isUnsubscribed(resource)) getScheduleDb().insertItems(entity);
        publishSnapshot();
    }

    private void replaceEvents(int userId, @NonNull List<AbstractResource> events) {

        // Deletes every row of the given user before inserting, so the stored schedule becomes
        // exactly the downloaded list.
        getScheduleDb().deleteForUser(userId);
        getScheduleDb().insertItems(toRecords(userId, events));
        publishSnapshot();
    }

    private static boolean isUnsubscribed(@NonNull AbstractResource resource) {
        if (resource instanceof UserCalendar) {
            UserCalendar calendar= (UserCalendar) resource;
            return !calendar.is_subscribed;
        }
        return false;
    }

    private void publishSnapshot() {
        // Every publish rebuilds from the database and sends onReset, which also makes
        // AlertScheduler reschedule all alarms.
        snapshot = buildSnapshot();
        component.getListeners().onReset();
    }

    private static ScheduleDBItem[] toRecords(int userId, @NonNull List<AbstractResource> source) {
        ScheduleDBItem[] records = new ScheduleDBItem[source.size()];
        for (int i = 0; i < records.length; i++) {
            records[i] = new ScheduleDBItem(userId, source.get(i));
        }
        return records;
    }

    void updateRecordState(@NonNull ScheduleDBItem.ResourceType resourceType,
                           int resourceId, final @Nullable Runnable onDone) {
        component.getOperationQueue().post(new Runnable(){
            @Override
            public void run() {
                int contextId = getUserId();
                // Only deletes the stored record of this type and id, then republishes. onDone
                // runs afterwards on the queue thread and is skipped when null.
                getScheduleDb().deleteResource(contextId, resourceType.code, resourceId);
                publishSnapshot();

                if (onDone != null) onDone.run();
            }
        });
    }

    @NonNull
    public ResourceSnapshot getSnapshot() {
        return snapshot;
    }

    void saveResourceAsync(@NonNull final AbstractResource resource, final @Nullable Callback<Boolean> callback) {
        component.getOperationQueue().post(new Runnable(){
            @Override
            public void run() {
                // Any Throwable from the save is caught and reported to the callback as false,
                // instead of ending the queued task.
                boolean result = true;
                try {
                    saveResource(resource);
                } catch (Throwable error) {
                    error.printStackTrace();
                    result = false;
                }
                Callback.result(callback, result);
            }
        });
    }

    void replaceEventsAsync(final int userId, final @NonNull List<AbstractResource> source) {
        component.getOperationQueue().post(new Runnable(){
            @Override
            public void run() {
                // A failure is printed and goes no further; no listener is told.
                try {
                    replaceEvents(userId, source);
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            }
        });
    }

    public void refreshSnapshot() {
        // If a refresh is already pending, nothing is posted here. When that run's release reports
        // true, it starts another refresh.
        if (!gate.acquire()) return;

        component.getOperationQueue().post(new Runnable(){
            @Override
            public void run() {
                CalendarDate date = currentDate();
                // A day change only updates the date on the existing snapshot. On its own it
                // causes no rebuild and no onReset.
                if (!date.equals(snapshot.getSource())) {
                    snapshot.setSource(date);
                }
                int contextId = getUserId();
                SettingsStore settings = component.getService().getSettingsStore();
                Set<Long> eventIds = settings.getSourceCalendarIds();
                Set<String> tags = settings.getUncheckedCalendarIds();
                // Example: after a switch from user 12 to user 15, contextId 15 differs from 12
                // and the snapshot is rebuilt from user 15's rows. With the same user and
                // unchanged settings, nothing is published.
                if (contextId != snapshot.getContextId() ||
                        !CoreUtils.collectionsEqual(eventIds, snapshot.getEventIds()) ||
                        !CoreUtils.collectionsEqual(tags, snapshot.getTags())) {
                    publishSnapshot();
                }

                if (gate.release()) refreshSnapshot();
            }
        });
    }
}
