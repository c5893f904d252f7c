/*
 * One-shot reminder: it keeps a fixed alarm time as its start time, reports itself as
 * non-recurring, and gives an empty recurrence string, which parseTimeWindows turns into an empty
 * list.
 */
package com.jalladex.controller.service.reminder;

public class SimpleReminder extends Reminder {
    private final long startTime;

    public SimpleReminder(int reminderId, int type,
                          String title, String message, long startTime, long initialAlertTime) {
        super(reminderId, type, title, message, initialAlertTime);

        this.startTime = startTime;
    }

    @Override
    public String getRecurringTimeInfo() {
        return "";
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public boolean isRecurring() {
        return false;
    }

}
