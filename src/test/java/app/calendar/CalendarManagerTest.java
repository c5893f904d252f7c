/*
 * Runs the app's calendar code against a phone calendar provider kept in memory by the nested
 * PhoneCalendarProvider. That provider maps each content URI's first path segment to a SQLite
 * table, and an optional trailing id to an _id filter. The test registers it under the calendar
 * authority, so the ContentResolver calls made by CalendarManager and CalendarEvent land in these
 * tables. It then checks that creating the app calendar twice gives one calendar, and that an
 * inserted event is read back both per calendar and through a time-range filter.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {

    /** The phone's calendar provider, kept in an in-memory database. */
    public static class PhoneCalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null makes SQLite open an in-memory database, so each provider instance
            // starts with empty tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name, account_type, name, calendar_displayName,"
                    + " calendar_color, calendar_access_level, visible, sync_events)");
            // the provider's numeric columns compare as numbers, as in the phone's calendar database
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, dtstart INTEGER, dtend INTEGER)");
            // Projection entries from index 2 onward are added as untyped columns. dtstart and
            // dtend are skipped because the table already declares them as INTEGER, and SQLite
            // refuses to add a column that exists.
            for (String column : Arrays.asList(CalendarEvent.EventColumns.PROJECTION).subList(2, CalendarEvent.EventColumns.PROJECTION.length)) {
                if (!column.equals("dtstart") && !column.equals("dtend"))
                    db.execSQL("ALTER TABLE events ADD COLUMN " + column);
            }
            return true;
        }

        private static String where(Uri uri, String selection) {
            // A URI such as .../events has one segment and keeps the caller's selection as it is.
            // A URI such as .../events/5 becomes "_id = 5 AND (selection)", and the parentheses
            // stop an OR inside the selection from escaping the id filter.
            if (uri.getPathSegments().size() < 2) {
                return selection;
            }
            return "_id = " + uri.getLastPathSegment() + (selection == null ? "" : " AND (" + selection + ")");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(uri.getPathSegments().get(0), null, values);
            // The query part of the caller's URI is dropped before the new row id is appended,
            // which gives a plain row URI. A failed insert returns -1, so -1 becomes that id.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(uri.getPathSegments().get(0), values, where(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(uri.getPathSegments().get(0), where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void writesAnEventIntoTheAppCalendarOfThePhone() {
        Robolectric.setupContentProvider(PhoneCalendarProvider.class, CalendarContract.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();

        CalendarInfo calendar = CalendarManager.getOrCreateCalendar(context, "student", "fortlewis", "Fort Lewis", 0xFF336699);
        assertNotNull(calendar);
        // Asking again with the same arguments must find the existing row rather than insert a
        // second calendar.
        assertEquals(calendar.id, CalendarManager.getOrCreateCalendar(context, "student", "fortlewis", "Fort Lewis", 0xFF336699).id);

        CalendarEvent.insertEvent(context, calendar.id, new CalendarEvent(0, calendar.id, "Chemistry 101", "Lab", "Berndt Hall", 0,
                1700000000000L, 1700003600000L, "America/Denver", 0, null, null, null, "com.dub.app.fortlewis", "course/12"));

        List<CalendarEvent> events = CalendarManager.getEventsByCalendar(context, "com.dub.app.fortlewis", calendar.id);
        assertEquals(1, events.size());
        assertEquals("Chemistry 101", events.get(0).title);
        // The event runs from 1700000000000 to 1700003600000, which is 3,600,000 ms, one hour. The
        // range 1699990000000 to 1700010000000 encloses both ends, so the range query over this
        // single calendar id finds the event.
        assertEquals(1700003600000L, events.get(0).dtend);
        assertEquals(1, CalendarManager.getEventsInRange(context, new CalendarManager.EventFilter(1699990000000L, 1700010000000L)
                .setIncludeIds(new TreeSet<>(Arrays.asList(calendar.id)))).size());
    }
}
