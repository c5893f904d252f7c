/*
 * Reminder that repeats over weekly time windows, each a quad of day code, two bounds and an alarm
 * time of day. It turns the windows to and from a text form. ReminderManager stores that text from
 * getRecurringTimeInfo, puts it in alarm intents, and rebuilds the list with parseTimeWindows when
 * it loads rows or receives an alarm.
 */
package com.jalladex.controller.service.reminder;

import com.jalladex.utils.pair.NonNullQuad;
import com.jalladex.utils.pair.Quad;

import java.util.ArrayList;
import java.util.List;

public class RecurringReminder extends Reminder {

    public final List<NonNullQuad<Integer, Long, Long, Long>> timeWindows;

    public RecurringReminder(int reminderId, int type,
                             String title, String message,
                             long initialAlertTime,
                             List<NonNullQuad<Integer, Long, Long, Long>> timeWindows) {
        super(reminderId, type, title, message, initialAlertTime);
        this.timeWindows = timeWindows;
    }

    /**
     * Joins the windows as "first,second,third,fourth" with "|" between them; e.g. windows
     * (1,0,100,30600) and (3,0,100,61200) give "1,0,100,30600|3,0,100,61200", and an empty list
     * gives an empty string.
     */
    private static String serializeTimeWindows(List<NonNullQuad<Integer, Long, Long, Long>> timeWindows) {
        StringBuilder sbuf = new StringBuilder();
        boolean first = true;
        for (Quad<Integer, Long, Long, Long> timeWindow : timeWindows) {
            // The flag puts a separator before every window except the first.
            if (first) first = false;
            else sbuf.append("|");

            sbuf.append(timeWindow.getFirst()).append(",");
            sbuf.append(timeWindow.getSecond()).append(",");
            sbuf.append(timeWindow.getThird()).append(",");
            sbuf.append(timeWindow.getFourth());
        }
        return sbuf.toString();
    }

    /**
     * Inverse of serializeTimeWindows: null or empty text yields an empty list. A segment with
     * fewer than four fields throws ArrayIndexOutOfBoundsException, and a non-numeric field throws
     * NumberFormatException.
     */
    public static List<NonNullQuad<Integer, Long, Long, Long>> parseTimeWindows(String timeWindows) {
        List<NonNullQuad<Integer, Long, Long, Long>> result = new ArrayList<>();
        if (timeWindows == null || "".equals(timeWindows)){
            return result;
        }

        String[] windows = timeWindows.split("\\|");
        for (String window : windows) {
            String[] times = window.split(",");
            result.add(new NonNullQuad<>(Integer.parseInt(times[0]),
                    Long.parseLong(times[1]),
                    Long.parseLong(times[2]),
                    Long.parseLong(times[3])));
        }
        return result;
    }

    @Override
    public String getRecurringTimeInfo() {
        return serializeTimeWindows(timeWindows);
    }

    /**
     * A recurring reminder has no single start; ReminderManager computes its alarm from the
     * windows, so 0 is what goes into the startTime column.
     */
    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public boolean isRecurring() {
        return true;
    }
}
