/*
 * Reads and writes the device calendar provider: it finds or creates local calendars, lists
 * calendars by whether they are local, queries events with SQL selections, and deletes or recolors
 * rows by id. Every event query goes through the private queryEvents, which turns a CalendarEvent
 * cursor into a list and closes it. getEventsInRange then narrows that list in memory with an
 * EventFilter. getOrCreateCalendar reuses a local calendar with the same account and name before
 * falling back to insertCalendar, which writes as a sync adapter and reads the new row back.
 */
package app.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CalendarManager {

    /**
     * Holds a time window that getEventsInRange writes into SQL, plus rules that matches applies
     * in memory; each setter returns this so calls can be chained.
     */
    public static final class EventFilter {

        private final long startTime;
        private final long endTime;

        @Nullable
        private String excludeValue = null;
        @Nullable
        private Set<Long> includeIds = new TreeSet<>();
        @Nullable
        private Set<String> excludeKeys = new TreeSet<>();
        @NonNull
        private String keyPrefix = "";

        public EventFilter(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /**
         * Checks run in order and the first failure rejects the event: null or recurring
         * (non-empty rrule), calendar not included, written by the excluded package, then an
         * excluded key.
         */
        private boolean matches(@Nullable CalendarEvent event) {
            if (event == null || !CoreUtils.isEmpty(event.rrule)) {
                return false;
            }

            if (includeIds == null || !includeIds.contains(event.calendarId)) {
                return false;
            }

            //If the event has been added by same custom app, exclude it. Do this after applying id filter
            if (excludeValue != null && excludeValue.equals(event.customAppPackage)) {
                return false;
            }

            if (excludeKeys != null && excludeKeys.contains(keyPrefix + event.calendarId)) {
                return false;
            }

            return true;
        }

        public EventFilter setExcludeValue(@Nullable String excludeValue) {
            this.excludeValue = excludeValue;
            return this;
        }

        public EventFilter setExcludeKeys(@NonNull Set<String> excludeKeys) {
            this.excludeKeys = excludeKeys;
            return this;
        }

        public EventFilter setIncludeIds(@NonNull Set<Long> includeIds) {
            this.includeIds = includeIds;
            return this;
        }

        public EventFilter setKeyPrefix(@NonNull String keyPrefix) {
            this.keyPrefix = keyPrefix;
            return this;
        }
    }

    @Nullable
    private static CalendarInfo insertCalendar(@NonNull Context context, @NonNull String accountName, @NonNull String name, @NonNull String displayName, int calendarColor) {
        Uri uri = CalendarInfo.getCalendarsUri();

        ContentValues values = new ContentValues();
        values.put(CalendarInfo.getAccountNameColumn(), accountName);
        values.put(CalendarInfo.getAccountTypeColumn(), CalendarInfo.LOCAL_ACCOUNT_TYPE);
        values.put(CalendarInfo.getNameColumn(), name);
        values.put(CalendarInfo.getDisplayNameColumn(), displayName);

        values.put(CalendarInfo.getColorColumn(), calendarColor);
        values.put(CalendarInfo.getAccessLevelColumn(), CalendarInfo.OWNER_ACCESS_LEVEL);
        values.put(CalendarInfo.getVisibleColumn(), 1);
        values.put(CalendarInfo.getSyncEventsColumn(), 1);

        // The caller-is-sync-adapter flag, together with account name and type, is what lets the
        // provider accept a calendar insert under a local account.
        Uri builtUri = uri.buildUpon()
                .appendQueryParameter(CalendarInfo.getCallerIsSyncAdapterParam(), "true")
                .appendQueryParameter(CalendarInfo.getAccountNameColumn(), accountName)
                .appendQueryParameter(CalendarInfo.getAccountTypeColumn(), CalendarInfo.LOCAL_ACCOUNT_TYPE)
                .build();

        ContentResolver contentResolver = context.getContentResolver();
        Uri newCalendarUri = contentResolver.insert(builtUri, values);

        // Reads the inserted row back by its returned URI, so the result carries fields assigned
        // by the provider, such as the id.
        Cursor cursor = CalendarInfo.queryCalendarsByUri(context, newCalendarUri);
        cursor.moveToNext();

        CalendarInfo calendarInfo = CalendarInfo.fromCursor(cursor);
        cursor.close();

        return calendarInfo;
    }

    public static void deleteCalendar(Context context, long id) {

        Uri calendarsUri = CalendarInfo.getCalendarsUri();
        Uri calendarUri = ContentUris.withAppendedId(calendarsUri, id);
        if (calendarUri != null) {
            context.getContentResolver().delete(calendarUri, null, null);
        }
    }

    private static void deleteEvent(Context context, long id) {

        Uri eventsUri = CalendarEvent.getEventsUri();
        Uri uri = ContentUris.withAppendedId(eventsUri, id);
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
    }
    
    public static void deleteEventsByCustomApp(Context context, String customAppPackage, String customAppUri) {
    	// String.valueOf turns a null argument into the text "null", and sqlEscapeString quotes
    	// and escapes each value before it joins the selection.
    	String deleteFilter = CalendarEvent.EventColumns.CUSTOM_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(customAppPackage)) +  
    	" and " + CalendarEvent.EventColumns.CUSTOM_APP_URI + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(customAppUri));
		List<CalendarEvent> appCalendarEvents = queryEvents(context, deleteFilter);

		// Only the first matching event is deleted; any others with the same package and URI
		// remain.
		if (appCalendarEvents != null && appCalendarEvents.size() > 0) {
			deleteEvent(context, appCalendarEvents.get(0).id);
		}    	
    }    

    public static List<CalendarEvent> getEventsByCalendar(Context context, String packageName, long calendarId) {
        // The calendar id is compared as a quoted literal, such as '7', rather than as a bare
        // number.
        return queryEvents(context, CalendarEvent.EventColumns.CUSTOM_APP_PACKAGE + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(packageName)) + " AND " +
                CalendarEvent.EventColumns.CALENDAR_ID + " = '" + calendarId + "'");
    }

    /**
     * Returns an empty list, not null, when the provider gives no cursor; the finally block closes
     * the cursor even if fromCursor throws.
     */
    private static List<CalendarEvent> queryEvents(Context context, String selection) {
        List<CalendarEvent> events = new ArrayList<>();

        Cursor cursor = CalendarEvent.queryEvents(context, selection);
        if (cursor == null) {
            return events;
        }

        try {
            while (cursor.moveToNext()) {
                CalendarEvent event = CalendarEvent.fromCursor(cursor);
                events.add(event);
            }
        }
        finally {
            cursor.close();
        }
        return events;
    }

    @Nullable
    public static CalendarInfo getOrCreateCalendar(@NonNull Context context, @NonNull String accountName, @NonNull String name, @NonNull String displayName, int calendarColor) {
        List<CalendarInfo> localCalendars = CalendarManager.queryCalendars(context, true);
        for (CalendarInfo localCalendar : localCalendars) {
            if (accountName.equals(localCalendar.accountName) && name.equals(localCalendar.name)) {
                return localCalendar;
            }
        }
        return CalendarManager.insertCalendar(context, accountName, name, displayName, calendarColor);
    }

    public static List<CalendarInfo> queryCalendars(Context context, boolean localCalendars) {

        List<CalendarInfo> calendars = new ArrayList<>();

        Cursor cursor = CalendarInfo.queryCalendars(context);
        if (cursor == null) {
            return calendars;
        }

        try {
            while (cursor.moveToNext()) {
                CalendarInfo calendarInfo = CalendarInfo.fromCursor(cursor);

                boolean isLocal = CalendarInfo.LOCAL_ACCOUNT_TYPE.equals(calendarInfo.accountType);
                // Keeps a calendar when its locality matches the flag: true keeps only calendars
                // of the local account type, and false keeps only the others.
                if (localCalendars && isLocal || !localCalendars && !isLocal) {
                    calendars.add(calendarInfo);
                }

            }
        }
        finally {
            cursor.close();
        }
        return calendars;
    }

    @NonNull
    public static ArrayList<CalendarEvent> getEventsInRange(@NonNull Context context, @NonNull EventFilter filter) {
        ArrayList<CalendarEvent> calendarEvents = new ArrayList<>();

        StringBuilder selectionB = new StringBuilder();
        // AND binds tighter than OR, so the selection has three alternatives: events covering the
        // whole window, events starting strictly inside it, and events ending strictly inside it.
        // With start 100 and end 200, an event from 150 to 300 passes by its start, and one from
        // 50 to 150 passes by its end.
        selectionB.append("dtstart <= ").append(filter.startTime).append(" and dtend >= ").append(filter.endTime);
        selectionB.append(" or ");
        selectionB.append("dtstart > ").append(filter.startTime).append(" and dtstart < ").append(filter.endTime);
        selectionB.append(" or ");
        selectionB.append("dtend > ").append(filter.startTime).append(" and dtend < ").append(filter.endTime);

        List<CalendarEvent> events = CalendarManager.queryEvents(context, selectionB.toString());
        // The time overlap is decided in SQL; every other rule is applied here through
        // EventFilter.matches.
        for (CalendarEvent event : events) {
            if (filter.matches(event)) {
                calendarEvents.add(event);
            }
        }

        return calendarEvents;
    }

    /**
     * Updates only the color column of the calendar row with that id.
     */
    public static void updateCalendarColor(Context context, long calendarId, int newColor) {
        Uri calendarsUri = CalendarInfo.getCalendarsUri();
        Uri uri = ContentUris.withAppendedId(calendarsUri, calendarId);

        ContentValues values = new ContentValues();
        values.put(CalendarInfo.getColorColumn(), newColor);
        context.getContentResolver().update(uri, values, null, null);
    }
}
