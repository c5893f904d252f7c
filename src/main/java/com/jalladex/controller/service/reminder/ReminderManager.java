/*
 * Keeps per-user reminders in a private SQLite file and turns each one into a wake-up alarm that
 * broadcasts to OnAlarmEventReceiver. A reminder enters through addReminder, which stores its row
 * and then arms its alarm. The receiver hands the fired intent back to onAlarmReceived, which
 * re-arms recurring reminders and posts a notification. Rows and alarms are both keyed by reminder
 * id plus type, and every query also filters on currentUserId, so changing that field changes
 * which rows all later calls see. The single instance is built lazily by getInstance and arms
 * every stored reminder of the cached user as it is built.
 */
package com.jalladex.controller.service.reminder;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.ui.CursorReader;
import com.jalladex.controller.receiver.OnAlarmEventReceiver;
import com.jalladex.controller.service.NotificationHelper;
import com.jalladex.controller.service.NotificationHelper.NotificationType;
import com.jalladex.controller.service.SessionManager;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.pair.NonNullQuad;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ReminderManager {
    private final ReminderDatabaseHelper dbHelper;
    private final AlarmManager alarmManager;
    /**
     * Scopes every read, write and delete on the reminder table; a value of 0 suppresses
     * notifications in onAlarmReceived.
     */
    private int currentUserId;

    @SuppressLint("StaticFieldLeak")
    private static ReminderManager instance;

    @NonNull
    private Context context;

    /**
     * Only the first getInstance call reaches this constructor, so its context is kept until
     * setContext replaces it. The user id comes from the cached session user, and all of that
     * user's stored reminders are armed before the instance is assigned.
     */
    private ReminderManager(@NonNull Context context){
        this.context = context;
        currentUserId = SessionManager.userIdOf(SessionManager.loadCachedUser(this.context));

        String dbFilePath = this.context.getFilesDir().getAbsolutePath() + File.separator + "reminders.db";
        dbHelper = new ReminderDatabaseHelper(this.context, dbFilePath);
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        scheduleAllAlarms();
    }

    /**
     * Each reminder goes through scheduleAlarm, so a recurring reminder with no upcoming time is
     * deleted here rather than armed.
     */
    private void scheduleAllAlarms() {
        List<Reminder> reminders = loadReminders();
        for (Reminder reminder : reminders) {
            scheduleAlarm(reminder);
        }
    }

    private void saveReminder(Reminder reminder) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        int id = reminder.reminderId;
        int type = reminder.type;

        long lastNotifiedTime;
        // An existing row keeps its lastNotifiedTime across the replace. A new row gets the
        // current time, so scheduleAlarm arms it only if its alarm time is later than the moment
        // it was saved.
        String selection = "_id = " + id + " and type = " + type + " and OLLCurrentAppUserId = " + currentUserId;
        SQLiteDatabase guideDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = guideDatabase.query("reminder",
                new String[]{
                        "lastNotifiedTime",
                }, selection, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            lastNotifiedTime = cursor.getLong(0);
        } else {
            lastNotifiedTime = System.currentTimeMillis();
        }
        cursor.close();

        values.put("_id", id);
        values.put("type", type);
        values.put("OLLCurrentAppUserId", currentUserId);
        values.put("recuring", reminder.isRecurring() ? 1 : 0);
        values.put("recuringTimeInfo", reminder.getRecurringTimeInfo());
        values.put("startTime", reminder.getStartTime());
        values.put("title", reminder.title);
        values.put("message", reminder.message);
        values.put("initialAlertTime", reminder.getInitialAlertTime());

        values.put("lastNotifiedTime", lastNotifiedTime);
        // On a key conflict the old row is replaced as a whole, which is why lastNotifiedTime is
        // carried over above.
        database.insertWithOnConflict("reminder", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the epoch millis of the earliest alarm within the next seven days, or -1 if none.
     * Each window is read as (day code, start seconds, end seconds, alarm seconds after midnight).
     */
    private long computeNextAlarmTime(List<NonNullQuad<Integer, Long, Long, Long>> timeWindows) {
        GregorianCalendar now = new GregorianCalendar();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        long currentTime =  System.currentTimeMillis();
        long toActivateInMillis = Long.MAX_VALUE;
        GregorianCalendar calendar = null;

        // Today is i = 0. GregorianCalendar is lenient, so day + i rolls past month ends; for
        // example, the 31st plus one becomes the 1st of the next month.
        for (int i = 0; i < 7; i++) {
            calendar = new GregorianCalendar(year, month, day + i);

            for (NonNullQuad<Integer, Long, Long, Long> timeWindow : timeWindows) {
                int day1 = UserEvent.getGregorianCodeFromDayCode(timeWindow.getFirst());
                long startTimeInMillisOfDay = timeWindow.getSecond() * 1000;
                long endTimeInMillisOfDay = timeWindow.getThird() * 1000;

                long alarmTimeOfDay = timeWindow.getFourth();

                if (day1 == calendar.get(Calendar.DAY_OF_WEEK)) {
                    // Start and end are scaled to millis and compared with the epoch clock, so a
                    // window counts only while now lies strictly between them.
                    if(currentTime > startTimeInMillisOfDay && currentTime < endTimeInMillisOfDay) {
                        long toActivateInMillisDayOfWindow = calendar.getTimeInMillis() + alarmTimeOfDay * 1000;
                        // Among windows on this day, keeps the smallest alarm offset whose moment
                        // on that day is still ahead of now.
                        if (currentTime < toActivateInMillisDayOfWindow
                                && toActivateInMillis > alarmTimeOfDay * 1000) {
                            toActivateInMillis = alarmTimeOfDay * 1000;
                        }
                    }
                }
            }
            // The first day with any match wins, so a later day is never picked over an earlier
            // one, and calendar stays on the winning day.
            if (toActivateInMillis != Long.MAX_VALUE) {
                break;
            }
        }

        if (toActivateInMillis == Long.MAX_VALUE) {
            return -1;
        }

        // The offset is split into hour and minute; for example, 30,600,000 ms gives hour 8 and
        // (30,600,000 − 28,800,000) / 60,000 = 30 minutes.
        int toActivateInHour = (int)(toActivateInMillis / 1000 / 60 / 60);
        int toActivateInMinutes = (int)((toActivateInMillis - toActivateInHour * 60 * 60 * 1000) / 1000 / 60);

        // The calendar was built at midnight, so seconds and millis stay zero and any seconds in
        // the alarm offset are dropped.
        calendar.set(Calendar.HOUR_OF_DAY, toActivateInHour);
        calendar.set(Calendar.MINUTE, toActivateInMinutes);

        return calendar.getTimeInMillis();
    }

    /**
     * Every alarm intent targets the same receiver, so cancelAlarm can rebuild a matching
     * PendingIntent from the request code alone; extras play no part in that match.
     */
    private static Intent createAlarmIntent(@NonNull Context context){
        return new Intent(context, OnAlarmEventReceiver.class);
    }

    /**
     * Double-checked creation, so the constructor runs once. Contexts passed after the first call
     * are ignored.
     */
    @NonNull
    public static ReminderManager getInstance(@NonNull Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized(ReminderManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new ReminderManager(context);
            return instance;
        }
    }

    /**
     * Returns -1 when no row exists, so any real timestamp passes the check in scheduleAlarm.
     */
    private long getLastNotifiedTime(Reminder reminder) {
        String selection = "_id = " + reminder.reminderId + " and type = " + reminder.type + " and OLLCurrentAppUserId = " + currentUserId;
        SQLiteDatabase guideDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = guideDatabase.query("reminder",
                new String[]{
                        "lastNotifiedTime",
                }, selection, null, null, null, null);
        long lastNotifiedTime = -1;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            lastNotifiedTime = cursor.getLong(0);
        }
        cursor.close();
        return lastNotifiedTime;
    }

    /**
     * Reads only the current user's rows.
     */
    private List<Reminder> loadReminders() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor = database.rawQuery("select _id,type,recuring,recuringTimeInfo,startTime,title,message,initialAlertTime from reminder"
                + " where OLLCurrentAppUserId = " + currentUserId, null);

        List<Reminder> reminders = new ArrayList<>();

        CursorReader<Reminder> cursorReader = new CursorReader<Reminder>(cursor) {
            @Override
            protected Reminder readRow(Cursor cursor) {
                int id = cursor.getInt(0);
                int type = cursor.getInt(1);
                boolean recurs = cursor.getInt(2) == 1;
                String recurTimeInfo = cursor.getString(3);
                long startTime = cursor.getLong(4);
                String title = cursor.getString(5);
                String body = cursor.getString(6);
                long initialAlertTime = cursor.getLong(7);

                // Recurring rows are rebuilt from their parsed window text, and their startTime
                // column is not used; simple rows use startTime directly.
                if (recurs) {
                    List<NonNullQuad<Integer, Long, Long, Long>> timeWindows = RecurringReminder.parseTimeWindows(recurTimeInfo);
                    return new RecurringReminder(id, type, title, body, initialAlertTime, timeWindows);
                } else {
                    return new SimpleReminder(id, type, title, body, startTime, initialAlertTime);
                }
            }
        };

        cursorReader.readAll(reminders);

        return reminders;
    }

    private void deleteReminder(int id, int type) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.delete("reminder", "_id = " + id + " and type = " + type + " and OLLCurrentAppUserId = " + currentUserId, null);
    }

    private void scheduleAlarm(Reminder reminder) {
        // For example, id 42 with type 3 gives 423. This keeps alarms of the same id but different
        // type apart.
        int uniqueRequestCode = reminder.reminderId * 10 + reminder.type; // the type (1 to 4) is the last digit

        Intent intent = createAlarmIntent(context);
        intent.putExtra("id", reminder.reminderId);
        intent.putExtra("type", reminder.type);
        intent.putExtra("recurring", reminder.isRecurring());
        intent.putExtra("recurringTimeInfo", reminder.getRecurringTimeInfo());
        intent.putExtra("title", reminder.title);
        // onAlarmReceived reads these extras back under the same keys.
        intent.putExtra("oll_intent_message", reminder.message);

        long timeStamp;
        if (reminder.isRecurring()) {
            RecurringReminder recurringReminder = (RecurringReminder) reminder;
            timeStamp = computeNextAlarmTime(recurringReminder.timeWindows);
        } else {
            timeStamp = reminder.getStartTime();
        }
        intent.putExtra("time", timeStamp);

        // no upcoming alarm time: drop the reminder; otherwise only alarm after the last notification
        if (timeStamp == -1) {
            cancelAlarm(reminder.type, reminder.reminderId);
        } else if (timeStamp > getLastNotifiedTime(reminder)) {
            // FLAG_UPDATE_CURRENT lets a reschedule of the same reminder refresh the extras.
            // Setting the same PendingIntent again replaces its earlier alarm instead of adding a
            // second one.
            PendingIntent pendingIntent;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getBroadcast(context, uniqueRequestCode, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, uniqueRequestCode, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // From API 19 on, set lets the system batch and delay delivery, so the alarm may fire
            // after timeStamp.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeStamp, pendingIntent);
        }
    }

    /**
     * Stamps the current time on the matching row. If no row matches, the update changes nothing.
     */
    private void updateLastNotifiedTime(int id, int type) {
        String selection = "_id = " + id + " and type = " + type + " and OLLCurrentAppUserId = " + currentUserId;
        SQLiteDatabase guideDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = guideDatabase.query("reminder",
                new String[]{
                        "lastNotifiedTime",
                }, selection, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        cursor.close();

        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("type", type);
        values.put("OLLCurrentAppUserId", currentUserId);
        values.put("lastNotifiedTime", System.currentTimeMillis());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.update("reminder", values, selection, null);
    }

    /**
     * A null reminder is ignored. The row is saved first because scheduleAlarm compares the alarm
     * time with the stored lastNotifiedTime.
     */
    public void addReminder(Reminder reminder) {
        if (reminder == null) {
            return;
        }

        saveReminder(reminder);
        scheduleAlarm(reminder);
    }

    /**
     * An intent without extras is dropped with no notification.
     */
    public void onAlarmReceived(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        int id = extras.getInt("id");
        int type = extras.getInt("type");
        boolean recurs = extras.getBoolean("recurring");
        String title = extras.getString("title");
        String body = extras.getString("oll_intent_message");

        if (recurs) {
            long currentTimeStamp = extras.getLong("time");
            String timeInfo = extras.getString("recurringTimeInfo");
            List<NonNullQuad<Integer, Long, Long, Long>> windows = RecurringReminder.parseTimeWindows(timeInfo);
            long nextTS = computeNextAlarmTime(windows);

            // Re-arms only when the next time differs from the one that just fired. The incoming
            // intent is reused, so the same request code and extras, including the old "time"
            // value, go with the next alarm.
            if (nextTS != -1 && currentTimeStamp != nextTS) {
                int uniqueRequestCode = id * 10 + type;
                PendingIntent pendingIntent;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pendingIntent = PendingIntent.getBroadcast(context, uniqueRequestCode, intent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(context, uniqueRequestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                }
                alarmManager.set(AlarmManager.RTC_WAKEUP, nextTS, pendingIntent);
            }
        }

        // With no user id, no notification is posted and lastNotifiedTime is left unchanged.
        if (currentUserId != 0) {
            NotificationType notificationType;
            if (type == 3) {
                notificationType = NotificationType.APP_REMINDER_EXAM;
            } else if (type == 4) {
                notificationType = NotificationType.APP_REMINDER_CAMPUS_EVENT;
            } else if (type == 2) {
                notificationType = NotificationType.APP_REMINDER_TODO;
            } else {
                notificationType = NotificationType.APP_REMINDER_EVENT;
            }
            updateLastNotifiedTime(id, type);
            NotificationHelper.showNotification(context, notificationType.name(), id, title, body, null);
        }
    }

    /**
     * Only the current user's reminders are covered. Each cancelAlarm also deletes its row, so the
     * table is emptied for that user.
     */
    public void cancelAllAlarms() {
        List<Reminder> reminders = loadReminders();
        for (Reminder reminder : reminders) {
            cancelAlarm(reminder.type, reminder.reminderId);
        }
    }

    public void clearAll() {
        cancelAllAlarms();
    }

    /**
     * Cancels by request code only, with the same id × 10 + type formula used when scheduling. The
     * row is deleted even if no alarm was pending.
     */
    public void cancelAlarm(int type, int id) {
        int uniqueRequestCode = id * 10 + type;

        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, uniqueRequestCode, createAlarmIntent(context),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, uniqueRequestCode, createAlarmIntent(context),
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager.cancel(pendingIntent);

        deleteReminder(id, type);
    }

    /**
     * Replaces the context used for later intents and database work; the database helper keeps the
     * context it was built with.
     */
    public void setContext(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Only later queries use the new id; alarms already armed for the previous user are neither
     * cancelled nor rebuilt.
     */
    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }
}
