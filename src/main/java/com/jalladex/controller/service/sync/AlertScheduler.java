/*
 * Keeps device alarms in step with the schedule snapshot. Once registered, each onReset from the
 * shared listener set posts a full rebuild to the operation queue. The rebuild cancels all alarms,
 * then adds one reminder, one-shot or recurring, per event that has an alert. Callers pair
 * registerListener with unregisterListener.
 */
package com.jalladex.controller.service.sync;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.whitelabel.WhiteLabelConfig;
import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.reminder.RecurringReminder;
import com.jalladex.controller.service.reminder.Reminder;
import com.jalladex.controller.service.reminder.SimpleReminder;
import com.jalladex.controller.service.schedule2.ScheduleServiceComponent;
import com.jalladex.controller.service.listener.ControllerListener;
import com.jalladex.controller.service.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;

import java.util.List;

public class AlertScheduler extends ScheduleOperation {

    /**
     * Fires after every snapshot publish by ScheduleRefresher. The rebuild is posted to the queue
     * instead of being run inside the listener call.
     */
    @NonNull private final ControllerListener refreshListener = new NoOpListener(){
        @Override
        public void onReset() {
            scheduleRefresh();
        }
    };

    public AlertScheduler(@NonNull ScheduleServiceComponent component) {
        super(component);
    }

    private void scheduleRefresh() {
        component.getOperationQueue().post(new Runnable(){
            @Override
            public void run() {
                rescheduleAll();
            }
        });
    }

    private void rescheduleAll() {
        REService service = component.getService();

        // Cancelling everything first clears alarms of events that have left the snapshot, since
        // only events still present are rescheduled below.
        service.getReminderManager().cancelAllAlarms();

        List<UserEvent> events = component.getScheduleData().getEvents();

        for (UserEvent event : events) {
            scheduleEvent(service, event);
        }
    }

    private void scheduleEvent(@NonNull REService service, @Nullable UserEvent event) {
        if (event == null) return;

        long startTime = event.getStartTimeEpochMillis();

        // An alert_time of -1 marks an event with no alert. Any other value is seconds before the
        // start and is scaled by 1000 to milliseconds below.
        boolean hasAlert = (event.alert_time != -1L);

        // Campus events are keyed by extra_id and every other type by id. The same id and category
        // are used when the alarm is cancelled.
        int notificationId = event.type == UserEvent.UserEventType.CAMPUS_EVENT ? event.extra_id : event.id;
        int notificationCategory = Reminder.categoryOf(event);

        if (hasAlert) {
            if (event.is_recurring) {
                RecurringReminder recurringAlert = new RecurringReminder(notificationId,
                        notificationCategory,
                        WhiteLabelConfig.getAppLabel(service), event.title,
                        event.alert_time * 1000,
                        RecurringTimeInformation.recurringTimeInformationListToQuadrupletList(event, event.recurring_time_info, event.alert_time));

                service.getReminderManager().addReminder(recurringAlert);
            } else {
                // Example: a start at 10:00 with alert_time 900 gives a trigger 900000 ms earlier,
                // at 09:45. The offset itself is passed as the last argument.
                SimpleReminder simpleAlert = new SimpleReminder(notificationId,
                        notificationCategory,
                        WhiteLabelConfig.getAppLabel(service), event.title,
                        startTime - (event.alert_time * 1000), (event.alert_time * 1000));

                service.getReminderManager().addReminder(simpleAlert);
            }
        }
        else {
            // An event without an alert has the alarm for its category and id cancelled.
            service.getReminderManager().cancelAlarm(notificationCategory, notificationId);
        }
    }

    public void unregisterListener() {
        component.removeListener(refreshListener);
    }

    public void registerListener() {
        component.addListener(refreshListener);
    }
}
