/*
 * Maps events between the platform calendar provider's events table and immutable CalendarEvent
 * values. Each column-name getter picks the CalendarContract constant when the running SDK level
 * is high enough, or a literal name otherwise. EventColumns gathers those names into PROJECTION,
 * and the static *_INDEX fields are numbered to match PROJECTION's order. queryEvents returns a
 * cursor over that projection, which fromCursor reads by those indexes. insertEvent and
 * updateEvent turn an event into ContentValues through toContentValues and write them to the
 * events URI, so reordering PROJECTION requires the index assignments to move with it.
 */
package app.calendar;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;

import com.jalladex.utils.CoreUtils;

@SuppressWarnings("deprecation")
public class CalendarEvent {

    public final long id;
    public final long calendarId;
    public final String title;
    public final String description;
    private final String location;
    private final long eventColor;
    public final long dtstart;
    public final long dtend;
    private final String eventTimezone;
    public final long allDay;
    public final String rrule;
    private final String duration;
    /**
     * Boxed Long, yet fromCursor always fills it from a primitive getLong, so instances built from
     * a cursor never hold null here.
     */
    private final Long lastDate;
    /**
     * customAppPackage and customAppUri map to fixed literal column names that have no SDK check.
     */
    public final String customAppPackage;
    public final String customAppUri;
    
    /**
     * Stores every value as given, with no defaults or validation; toContentValues uses neither id
     * nor calendarId, because its caller passes the target calendar id separately.
     */
    public CalendarEvent(long id, long calendarId, String title, String description, String location, long eventColor,
                          long dtstart, long dtend, String eventTimezone, long allDay, String rrule, String duration, Long lastDate,
                          String customAppPackage, String customAppUri) {
        this.id = id;
        this.calendarId = calendarId;
        this.title = title;
        this.description = description;
        this.location = location;
        this.eventColor = eventColor;
        this.dtstart = dtstart;
        this.dtend = dtend;
        this.eventTimezone = eventTimezone;
        this.allDay = allDay;
        this.rrule = rrule;
        this.duration = duration;
        this.lastDate = lastDate;
        this.customAppPackage = customAppPackage;
        this.customAppUri = customAppUri;
    }
    
    /**
     * The names are resolved once, when this nested class is first initialized, by calling the
     * outer class's SDK-aware getters.
     */
    public static class EventColumns {
        public static final String CALENDAR_ID = getCalendarIdColumn();
        public static final String TITLE = getTitleColumn();
        public static final String DESCRIPTION = getDescriptionColumn();
        public static final String EVENT_LOCATION = getEventLocationColumn();
        public static final String EVENT_COLOR = getEventColorColumn();
        public static final String DTSTART = getDtstartColumn();
        public static final String DTEND = getDtendColumn();
        public static final String EVENT_TIMEZONE = getEventTimezoneColumn();
        public static final String ALL_DAY = getAllDayColumn();
        public static final String RRULE = getRruleColumn();
        public static final String DURATION = getDurationColumn();
        public static final String LAST_DATE = getLastDateColumn();
        public static final String CUSTOM_APP_PACKAGE = getCustomAppPackageColumn();
        public static final String CUSTOM_APP_URI = getCustomAppUriColumn();

        /**
         * Position in this array is the cursor column index, so "_id" is 0 and CUSTOM_APP_URI is
         * 14, matching the *_INDEX fields below.
         */
        public static final String[] PROJECTION = new String[] {
                "_id", CALENDAR_ID, TITLE, DESCRIPTION, EVENT_LOCATION, EVENT_COLOR, DTSTART, DTEND, EVENT_TIMEZONE, ALL_DAY, RRULE, DURATION, LAST_DATE,
                CUSTOM_APP_PACKAGE, CUSTOM_APP_URI
        };
    }

    private static final int ID_INDEX;
    private static final int CALENDAR_ID_INDEX;
    private static final int TITLE_INDEX;
    private static final int DESCRIPTION_INDEX;
    private static final int EVENT_LOCATION_INDEX;
    private static final int EVENT_COLOR_INDEX;
    private static final int DTSTART_INDEX;
    private static final int DTEND_INDEX;
    private static final int EVENT_TIMEZONE_INDEX;
    private static final int ALL_DAY_INDEX;
    private static final int RRULE_INDEX;
    private static final int DURATION_INDEX;
    private static final int LAST_DATE_INDEX;
    private static final int CUSTOM_APP_PACKAGE_INDEX;
    private static final int CUSTOM_APP_URI_INDEX;

    /**
     * A counter used only while the static block runs; its initializer comes before the block in
     * source order, so the block starts counting from 0.
     */
    private static int nextColumnIndex = 0;

    // Column indexes follow the order of EventColumns.PROJECTION
    static {
        // Each post-increment hands out the next position: ID_INDEX gets 0, CALENDAR_ID_INDEX gets
        // 1, and DTSTART_INDEX gets 6 because DTSTART is the seventh PROJECTION entry. A column
        // added to PROJECTION needs an assignment added at the same position here.
        ID_INDEX = nextColumnIndex++;
        CALENDAR_ID_INDEX = nextColumnIndex++;
        TITLE_INDEX = nextColumnIndex++;
        DESCRIPTION_INDEX = nextColumnIndex++;
        EVENT_LOCATION_INDEX = nextColumnIndex++;
        EVENT_COLOR_INDEX = nextColumnIndex++;
        DTSTART_INDEX = nextColumnIndex++;
        DTEND_INDEX = nextColumnIndex++;
        EVENT_TIMEZONE_INDEX = nextColumnIndex++;
        ALL_DAY_INDEX = nextColumnIndex++;
        RRULE_INDEX = nextColumnIndex++;
        DURATION_INDEX = nextColumnIndex++;
        LAST_DATE_INDEX = nextColumnIndex++;
        CUSTOM_APP_PACKAGE_INDEX = nextColumnIndex++;
        CUSTOM_APP_URI_INDEX = nextColumnIndex++;
    }

    @NonNull
    @TargetApi(14)
    private static String getRruleColumn() {
        // Every column getter follows this pattern: it returns the CalendarContract constant when
        // the running SDK level meets the threshold, or the literal name otherwise; @TargetApi
        // only silences lint's API-level check.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.RRULE;
        }
        return "rrule";
    }

    @NonNull
    @TargetApi(14)
    private static String getEventTimezoneColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.EVENT_TIMEZONE;
        }
        return "eventTimezone";
    }

    @NonNull
    @TargetApi(8)
    private static String getDescriptionColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            return CalendarContract.Events.DESCRIPTION;
        }
        return "description";
    }

    @NonNull
    @TargetApi(14)
    private static String getDtstartColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.DTSTART;
        }
        return "dtstart";
    }

    @NonNull
    @TargetApi(14)
    private static String getDtendColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.DTEND;
        }
        return "dtend";
    }

    @NonNull
    @TargetApi(16)
    private static String getAllDayColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            return CalendarContract.Events.ALL_DAY;
        }
        return "allDay";
    }

    @NonNull
    @TargetApi(14)
    private static String getTitleColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.TITLE;
        }
        return "title";
    }

    @NonNull
    @TargetApi(14)
    private static String getEventLocationColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.EVENT_LOCATION;
        }
        return "eventLocation";
    }

    @NonNull
    @TargetApi(17)
    private static String getLastDateColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            return CalendarContract.Events.LAST_DATE;
        }
        return "lastDate";
    }

    @NonNull
    @TargetApi(14)
    private static String getDurationColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.DURATION;
        }
        return "duration";
    }

    @NonNull
    @TargetApi(14)
    private static String getCalendarIdColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.CALENDAR_ID;
        }
        return "calendar_id";
    }

    @NonNull
    @TargetApi(8)
    private static String getEventColorColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            return CalendarContract.Events.EVENT_COLOR;
        }
        return "eventColor";
    }

    /**
     * The two custom-app columns skip the SDK check and always return the same literal.
     */
    @NonNull
    private static String getCustomAppPackageColumn() {
        return "customAppPackage";
    }

    @NonNull
    private static String getCustomAppUriColumn() {
        return "customAppUri";
    }

    @TargetApi(14)
    public static Uri getEventsUri() {
        // From SDK 14 up this is the platform events URI; below that, the URI is parsed from a
        // fixed string.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Events.CONTENT_URI;
        }
        return Uri.parse("content://com.android.calendar/events");
    }

    /**
     * Inserts a new row into the calendar given by the calendarId argument, not by the event's own
     * calendarId field; the URI that insert returns is discarded, so the caller does not learn the
     * new row id.
     */
    public static void insertEvent(Context context, @NonNull Long calendarId, CalendarEvent calendarEvent) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = toContentValues(calendarId, calendarEvent);
        contentResolver.insert(getEventsUri(), values);
    }

    public static void updateEvent(Context context, Long calendarId, Long eventId, CalendarEvent calendarEvent) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = toContentValues(calendarId, calendarEvent);
        // The target row is chosen by a selection string built from eventId, with no selection
        // arguments; the updated-row count that update returns is ignored.
        contentResolver.update(getEventsUri(), values, "_id = " + eventId, null);
    }

    /**
     * Builds the values for both insert and update: every PROJECTION column except _id, with the
     * calendar id taken from the argument.
     */
    @NonNull
    private static ContentValues toContentValues(@NonNull Long calendarId, CalendarEvent calendarEvent) {
        ContentValues values = new ContentValues();
        values.put(EventColumns.CALENDAR_ID, calendarId);
        values.put(EventColumns.TITLE, calendarEvent.title);
        values.put(EventColumns.DESCRIPTION, calendarEvent.description);
        values.put(EventColumns.EVENT_LOCATION, calendarEvent.location);
        values.put(EventColumns.EVENT_COLOR, calendarEvent.eventColor);
        values.put(EventColumns.DTSTART, calendarEvent.dtstart);
        // dtend and duration are written as alternatives. When duration is empty (per
        // CoreUtils.isEmpty), the event's dtend is stored and DURATION is set to null. When
        // duration is non-empty, DTEND is stored as null and the duration string is kept.
        if (CoreUtils.isEmpty(calendarEvent.duration)) {
            values.put(EventColumns.DTEND, calendarEvent.dtend);
        }
        else {
            // The cast selects the String overload of put, since a bare null would match several
            // overloads.
            values.put(EventColumns.DTEND, (String)null);
        }
        values.put(EventColumns.EVENT_TIMEZONE, calendarEvent.eventTimezone);
        values.put(EventColumns.ALL_DAY, calendarEvent.allDay);
        values.put(EventColumns.RRULE, calendarEvent.rrule);
        // Writes null for an empty duration and the duration string otherwise, pairing with the
        // dtend choice above.
        values.put(CoreUtils.isEmpty(calendarEvent.duration) ? EventColumns.DURATION : EventColumns.DURATION, CoreUtils.isEmpty(calendarEvent.duration) ? null : calendarEvent.duration);
        values.put(EventColumns.LAST_DATE, calendarEvent.lastDate);
        values.put(EventColumns.CUSTOM_APP_PACKAGE, calendarEvent.customAppPackage);
        values.put(EventColumns.CUSTOM_APP_URI, calendarEvent.customAppUri);
        return values;
    }

    /**
     * Returns a cursor in PROJECTION column order, filtered by the raw selection with no arguments
     * and no sort order; query may return null, and the caller owns the cursor and must close it.
     */
    public static Cursor queryEvents(Context context, String selection) {
        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.query(getEventsUri(), EventColumns.PROJECTION, selection, null, null);
    }

    /**
     * Reads the row the cursor currently points at by the fixed *_INDEX positions, so the cursor
     * must come from queryEvents or another query using EventColumns.PROJECTION in the same order.
     */
    public static CalendarEvent fromCursor(Cursor cursor) {

        long id = cursor.getLong(ID_INDEX);
        long calendarId = cursor.getLong(CALENDAR_ID_INDEX);
        String title = cursor.getString(TITLE_INDEX);
        String description = cursor.getString(DESCRIPTION_INDEX);
        String location = cursor.getString(EVENT_LOCATION_INDEX);
        long eventColor = cursor.getLong(EVENT_COLOR_INDEX);
        long dtstart = cursor.getLong(DTSTART_INDEX);
        long dtend = cursor.getLong(DTEND_INDEX);
        String eventTimezone = cursor.getString(EVENT_TIMEZONE_INDEX);
        long allDay = cursor.getLong(ALL_DAY_INDEX);
        String rrule = cursor.getString(RRULE_INDEX);
        String duration = cursor.getString(DURATION_INDEX);
        // getLong returns a primitive, which is boxed here, so lastDate is never null.
        Long lastDate = cursor.getLong(LAST_DATE_INDEX);
        String customAppPackage = cursor.getString(CUSTOM_APP_PACKAGE_INDEX);
        String customAppUri = cursor.getString(CUSTOM_APP_URI_INDEX);

        return new CalendarEvent(id, calendarId, title, description, location, eventColor, dtstart, dtend, eventTimezone,
                allDay, rrule, duration, lastDate, customAppPackage, customAppUri);
    }
}
