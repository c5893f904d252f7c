/*
 * Reads the platform calendar provider's calendars into CalendarInfo values. queryCalendars and
 * queryCalendarsByUri both query with PROJECTION, whose column names come from the SDK-aware
 * getters, and fromCursor reads a row by fixed positions in that projection. The other public
 * getters return provider column names, the calendars URI and a query parameter name for callers
 * that build their own queries. Each picks the CalendarContract constant on newer SDK levels and a
 * literal otherwise.
 */
package app.calendar;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;

@SuppressWarnings("deprecation")
public class CalendarInfo {

    /**
     * Both constants are resolved once, at class initialization, through the SDK-aware getters
     * below.
     */
    public static final String LOCAL_ACCOUNT_TYPE = getLocalAccountType();
    public static final int OWNER_ACCESS_LEVEL = getOwnerAccessLevel();
    public final long id;
    public final String name;
    public final String displayName;
    public final String accountName;
    public final String accountType;
    public final int color;

    /**
     * Private constructor, so instances come only from fromCursor.
     */
    private CalendarInfo(long id, String name, String displayName, String accountName, String accountType, int color) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
        this.accountName = accountName;
        this.accountType = accountType;
        this.color = color;
    }

    /**
     * The column order fixes the positions fromCursor reads: 0 _id, 1 account name, 2 account
     * type, 3 name, 4 display name, 5 color.
     */
    private static final String[] PROJECTION = new String[] {
            "_id", getAccountNameColumn(), getAccountTypeColumn(), getNameColumn(), getDisplayNameColumn(), getColorColumn()
    };

    public static Cursor queryCalendars(Context context) {
        ContentResolver cr = context.getContentResolver();
        return cr.query(getCalendarsUri(), PROJECTION, null, null, null);
    }

    /**
     * Queries an arbitrary URI with the same projection, so that URI must expose all six column
     * names for fromCursor to work.
     */
    public static Cursor queryCalendarsByUri(Context context, Uri uri) {
        ContentResolver cr = context.getContentResolver();
        return cr.query(uri, PROJECTION, null, null, null);
    }

    /**
     * Reads in projection order, not field order; for example, name comes from position 3 and
     * accountName from position 1.
     */
    public static CalendarInfo fromCursor(Cursor cursor) {

        long id = cursor.getLong(0);
        String name = cursor.getString(3);
        String displayName = cursor.getString(4);
        String accountName = cursor.getString(1);
        String accountType = cursor.getString(2);
        int color = cursor.getInt(5);

        return new CalendarInfo(id, name, displayName, accountName, accountType, color);
    }

    @NonNull
    @TargetApi(14)
    public static String getAccountNameColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Calendars.ACCOUNT_NAME;
        }
        return "account_name";
    }

    @NonNull
    @TargetApi(14)
    public static String getAccountTypeColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Calendars.ACCOUNT_TYPE;
        }
        return "account_type";
    }

    @NonNull
    @TargetApi(14)
    private static String getLocalAccountType() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.ACCOUNT_TYPE_LOCAL;
        }
        return "LOCAL";
    }

    @TargetApi(14)
    private static int getOwnerAccessLevel() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Calendars.CAL_ACCESS_OWNER;
        }
        // Literal fallback returned below SDK 14 in place of
        // CalendarContract.Calendars.CAL_ACCESS_OWNER.
        return 700;
    }

    @NonNull
    @TargetApi(14)
    public static String getAccessLevelColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL;
        }
        return "calendar_access_level";
    }

    @NonNull
    @TargetApi(8)
    public static String getColorColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            return CalendarContract.Calendars.CALENDAR_COLOR;
        }
        return "calendar_color";
    }

    @NonNull
    @TargetApi(8)
    public static String getDisplayNameColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            return CalendarContract.Calendars.CALENDAR_DISPLAY_NAME;
        }
        return "calendar_displayName";
    }

    @TargetApi(8)
    public static String getCallerIsSyncAdapterParam() {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            return CalendarContract.CALLER_IS_SYNCADAPTER;
        }
        return "caller_is_syncadapter";
    }

    @TargetApi(14)
    public static Uri getCalendarsUri() {

        // From SDK 14 up this is the platform calendars URI; below that, the URI is parsed from a
        // fixed string.
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            return CalendarContract.Calendars.CONTENT_URI;
        }
        return Uri.parse("content://com.android.calendar/calendars");
    }

    @NonNull
    @TargetApi(8)
    public static String getNameColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            return CalendarContract.Calendars.NAME;
        }
        return "name";
    }

    @NonNull
    @TargetApi(8)
    public static String getSyncEventsColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            return CalendarContract.Calendars.SYNC_EVENTS;
        }
        return "sync_events";
    }

    @NonNull
    @TargetApi(8)
    public static String getVisibleColumn() {
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            return CalendarContract.Calendars.VISIBLE;
        }
        return "visible";
    }

}
