/*
 * Holds the data both reminder kinds share (id, type, title, message and initial alert time) and
 * leaves the recurrence text, start time and recurring flag to subclasses. It also maps a user
 * event's type to a reminder category number.
 */
package com.jalladex.controller.service.reminder;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

public abstract class Reminder {
    /**
     * Together with the user id, reminderId and type select the database row, and their product is
     * the alarm request code in ReminderManager.
     */
    final int reminderId;
    final int type;

    public final String title;
    public final String message;

    private final long initialAlertTime;

    Reminder(int reminderId, int type,
             String title, String message, long initialAlertTime) {
        this.reminderId = reminderId;
        this.type = type;

        this.title = title;
        this.message = message;

        this.initialAlertTime = initialAlertTime;
    }

    public static int categoryOf(@NonNull UserEvent userEvent) {
        return categoryOfType(userEvent.type);
    }

    // Reminder categories: 1 event, 2 to-do, 3 exam, 4 campus event
    private static int categoryOfType(int type) {
        // The to-do test runs first, so it wins over the fixed codes below; any other type falls
        // through to category 1.
        if (UserEvent.UserEventType.isTodo(type)) {
            return 2;
        } else if (type == 12 || type == 36) {
            return 3;
        } else if (type == 3) {
            return 4;
        }
        return 1;
    }

    long getInitialAlertTime() {
        return initialAlertTime;
    }

    public abstract String getRecurringTimeInfo();
    public abstract long getStartTime();
    public abstract boolean isRecurring();

}
