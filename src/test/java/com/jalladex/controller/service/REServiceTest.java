/*
 * Runs REService under Robolectric the way the app starts it, against a local stub HTTP server
 * that listens on the port of the app's configured API URL. Tests cover a login with a push
 * notification and logout, reminder alarms, a walking route fetched in parts, the agenda index
 * built from schedule records, and the Room schedule DAO. The server is shared by all tests in the
 * class, and two singletons are cleared before each test. Asynchronous results are awaited with
 * waitFor, which polls a condition while idling the main looper.
 */
package com.jalladex.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.jalladex.controller.receiver.OnAlarmEventReceiver;
import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.controller.service.calendar.agenda.entry.CourseTimeAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.DayAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.EventAgendaItem;
import com.jalladex.controller.service.reminder.RecurringReminder;
import com.jalladex.controller.service.reminder.ReminderManager;
import com.jalladex.controller.service.reminder.SimpleReminder;
import com.jalladex.controller.service.reschedule.model.db.ScheduleDB;
import com.jalladex.controller.service.reschedule.model.db.ScheduleDBItem;
import com.jalladex.controller.service.reschedule.model.db.ScheduleDao;
import com.jalladex.controller.service.schedule.ResourceIndex;
import com.jalladex.controller.service.schedule.SnapshotBuilder;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.stubserver.StubServer;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.pair.NonNullQuad;

import app.whitelabel.WhiteLabelConfig;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class REServiceTest {

    /**
     * Static, so it is started in the first setUp and reused until stopServer runs after the last
     * test.
     */
    private static StubServer server;
    private Context context;
    private REService service;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A BindException means the port is already served by a server started elsewhere in the
        // run. server then stays null, so later setUps try again and stopServer skips it.
        if (server == null) {
            try {
                // Taking the port from the app's API URL sends the service's own requests to the
                // stub without changing its configuration.
                server = StubServer.start(URI.create(WhiteLabelConfig.getApiUrl(context)).getPort(), StubServer.DEFAULT_SEED_FILE);
            } catch (BindException alreadyServing) {
                // another test of this run started the replacement server on the app's port
            }
        }
        // Cleared before the service is built, so the reminder manager and database it uses are
        // not the ones left from an earlier test.
        clearSingletons();

        // as MainActivity does: start the service, then bind it
        REService created = Robolectric.buildService(REService.class).create().get();
        // onBind returns the service's LocalBinder, and getService gives the instance that the
        // tests call directly.
        service = ((REService.LocalBinder) created.onBind(new Intent(context, REService.class))).getService();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    @Test
    public void loginPushThenLogout() throws Exception {
        // A one-element array lets the anonymous listener write the code; -1 means no error has
        // arrived yet.
        final int[] error = {-1};
        service.getSessionManager().addListener(new NoOpListener() {
            @Override public void onConnectionError(int errorCode, Object data) { error[0] = errorCode; }
        });
        // A wrong password must give BAD_CREDENTIALS and leave no current user.
        service.getBridge().connect(null, 1, null, "alice.martinez@fortlewis.edu", "wrong password");
        waitFor(() -> error[0] != -1);
        assertEquals(SLMAPICallBack.SessionErrorCodes.BAD_CREDENTIALS, error[0]);
        assertNull(service.getSessionManager().getCurrentUser());

        service.getBridge().connect(null, 1, null, "alice.martinez@fortlewis.edu", "alice-pass-2026");
        // Waits for both session state 2 and a current user, and only then reads the username.
        waitFor(() -> service.getSessionManager().getSessionState() == 2 && service.getSessionManager().getCurrentUser() != null);
        assertEquals("alice", service.getSessionManager().getCurrentUser().username);

        // a push message becomes a notification once the service gets it
        Bundle push = new Bundle();
        push.putString("message", "Bob commented on your post");
        // extra_obj_id 7 is the id the notification is looked up under below, with tag
        // NEW_CAMPUS_WALL_COMMENT.
        push.putString("custom_data", "{\"type\":2,\"user_id\":2,\"related_obj_id\":5,\"extra_obj_id\":7}");
        Robolectric.setupService(REFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        // The messaging service only asks for REService to be started; the test reads that intent
        // from the shadow application and delivers it itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(REService.class.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 1);
        assertNotNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification("NEW_CAMPUS_WALL_COMMENT", 7));

        service.getBridge().logout();
        // After logout the session state must return to 0 with no user.
        waitFor(() -> service.getSessionManager().getSessionState() == 0);
        assertNull(service.getSessionManager().getCurrentUser());
    }

    @Test
    public void reminderAlarmPostsNotification() {
        ReminderManager reminders = service.getReminderManager();
        reminders.setCurrentUserId(1);
        // Reminder id 42 comes back as the id of the notification checked below.
        reminders.addReminder(new SimpleReminder(42, 1, "MATH 221", "Class starts in 10 minutes", System.currentTimeMillis() + 60000L, 600000L));

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // the alarm's intent, as the system hands it to the receiver when the alarm fires
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OnAlarmEventReceiver.class.getName(), fired.getComponent().getClassName());
        new OnAlarmEventReceiver().onReceive(context, fired);

        assertNotNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification("APP_REMINDER_EVENT", 42));
    }

    @Test
    public void eachReminderKeepsItsOwnAlarmUntilItIsCancelled() {
        ReminderManager reminders = service.getReminderManager();
        reminders.setCurrentUserId(1);
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        long now = System.currentTimeMillis();
        // the to-do (type 2) of event 3 and the exam (type 3) of event 2
        reminders.addReminder(new SimpleReminder(3, 2, "Essay", "Due in 10 minutes", now + 60000L, 600000L));
        reminders.addReminder(new SimpleReminder(2, 3, "Midterm", "Starts in 10 minutes", now + 120000L, 600000L));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // a weekly to-do reminder, at noon tomorrow, fires for its last time and is armed again for the next
        GregorianCalendar tomorrow = new GregorianCalendar();
        tomorrow.add(Calendar.DATE, 1);
        int dayCode = UserEvent.getDayCodeFromGregorianCode(tomorrow.get(Calendar.DAY_OF_WEEK));
        // Times are in seconds: now/1000 turns milliseconds into seconds, the range runs from one
        // day (86400 s) ago to 30 days ahead, and 12 * 3600 = 43200 s after midnight is noon on
        // tomorrow's weekday code.
        reminders.addReminder(new RecurringReminder(5, 2, "Reading", "Due at noon", 0L,
                Arrays.asList(new NonNullQuad<>(dayCode, now / 1000 - 86400L, now / 1000 + 30 * 86400L, 12 * 3600L))));
        // The recurring reminder is taken to be the third scheduled alarm, after the two simple
        // ones.
        Intent fired = shadowOf(alarms.getScheduledAlarms().get(2).operation).getSavedIntent();
        // The firing time is set one week (7 * 86400000 ms) before now, so the receiver handles an
        // occurrence from the past week.
        fired.putExtra("time", now - 7 * 86400000L);
        new OnAlarmEventReceiver().onReceive(context, fired);

        // Arguments are type 2 and id 5, so only the recurring reminder is cancelled. The simple
        // reminder that also has type 2 and the one with id 2 keep their alarms, which brings the
        // count back to 2.
        reminders.cancelAlarm(2, 5);
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aLongWalkingRouteIsFetchedInPartsAndDeliveredOnce() throws Exception {
        List<NonNullPair<LatLng, Integer>> stops = new ArrayList<>();
        // Twelve stops 0.001 degrees of latitude apart along one meridian.
        for (int i = 0; i < 12; i++) {
            stops.add(new NonNullPair<>(new LatLng(37.27 + i * 0.001, -107.87), 0));
        }
        final List<List<PolylineOptions>> results = new CopyOnWriteArrayList<>();
        final List<List<PolylineOptions>> shortRoute = new CopyOnWriteArrayList<>();
        service.getDirectionsService().requestRoutes(collectInto(results), stops);
        // the service's queue takes one request after the other: this one answers once the first is done
        service.getDirectionsService().requestRoutes(collectInto(shortRoute), stops.subList(0, 2));
        waitFor(() -> !shortRoute.isEmpty());

        assertEquals(1, results.size());
    }

    @Test
    public void aWeeklyEventBegunBeforeTheAgendaShowsOnlyOnItsWeekday() throws Exception {
        GregorianCalendar now = new GregorianCalendar();
        CalendarDate today = new CalendarDate(now);
        // the agenda's first day: the Sunday on or before a year ago
        GregorianCalendar first = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) - 364);
        while (first.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            first.add(Calendar.DATE, -1);
        }
        // The event starts 365 days (in seconds) before the agenda's first day and ends three
        // years after it starts, so it covers the whole agenda.
        long start = first.getTimeInMillis() / 1000 - 365 * 86400L;
        UserEvent weekly = new UserEvent(new org.json.JSONObject("{\"id\":11,\"user_id\":1,\"calendar_id\":7,\"start\":" + start
                + ",\"end\":" + (start + 3 * 365 * 86400L) + ",\"is_recurring\":true,\"title\":\"Choir\",\"description\":\"\",\"metadata\":[],"
                + "\"image_url\":\"\",\"location\":\"\",\"latitude\":0,\"longitude\":0,\"alert_time\":-1,\"type\":1,\"extra_id\":0,"
                + "\"attend_verification_methods\":[],\"recurring_time_info\":[{\"recurring_day_of_week\":1,\"recurring_start_time\":36000,\"recurring_end_time\":39600}]}"));

        // The event's calendar_id 7 matches the calendar record given with it.
        ResourceIndex index = new SnapshotBuilder(1, today).setRescheduleRecords(Arrays.asList(new ScheduleDBItem(1, weekly),
                new ScheduleDBItem(1, calendar(7)))).build().getIndex();

        assertTrue(index.getCalendarItems(new CalendarDate(first)).isEmpty());
        first.add(Calendar.DATE, 1);
        assertEquals(11, ((EventAgendaItem) index.getCalendarItems(new CalendarDate(first)).get(0)).event.id);
    }

    @Test
    public void scheduleDaoStoresAndReadsItems() throws Exception {
        final ScheduleDao dao = ScheduleDB.getInstance(context).scheduleDao();
        final UserCalendar calendar = calendar(7);
        // Room refuses the main thread; users no other test signs in (the database outlives a test)
        List<ScheduleDBItem> items = offMainThread(() -> {
            // Rows are inserted for users 41 and 42, and reading user 41 must return only its own
            // row.
            dao.insertItems(new ScheduleDBItem(41, calendar), new ScheduleDBItem(42, calendar));
            return dao.getItemsForUser(41);
        });
        assertEquals(1, items.size());
        assertEquals(ScheduleDBItem.ResourceType.USER_CALENDAR.code, items.get(0).resourceType);
        // The stored resourceJson must parse back into the calendar, whose name comes from
        // calendar(7).
        assertEquals("Fall term", new UserCalendar(items.get(0).resourceJson).name);

        // Deleting calendar 7 for user 41 must leave that user with no rows.
        assertTrue(offMainThread(() -> { dao.deleteResource(41, 1, 7); return dao.getItemsForUser(41); }).isEmpty());
    }

    @Test
    public void agendaIndexOrdersTheDay() throws Exception {
        GregorianCalendar now = new GregorianCalendar();
        CalendarDate today = new CalendarDate(now);
        // Today's midnight in seconds, the unit the event JSON uses for start and end.
        long midnight = today.getDateMillis() / 1000;
        int dayCode = UserEvent.getDayCodeFromGregorianCode(now.get(Calendar.DAY_OF_WEEK));

        // The course meets today, since its day code comes from today's weekday, from 10:00 to
        // 11:00 in calendar 7.
        SchoolCourse course = new SchoolCourse("{\"id\":3,\"course_name\":\"Calculus\",\"course_code\":\"MATH 221\",\"time_info\":[{\"id\":30,"
                + "\"school_course_id\":3,\"location\":\"Hall\",\"latitude\":0,\"longitude\":0,\"is_biweekly\":false,\"day_of_week\":" + dayCode
                + ",\"start_time\":36000,\"end_time\":39600,\"calendar_id\":7}]}");
        UserEvent event = new UserEvent(new org.json.JSONObject("{\"id\":9,\"user_id\":1,\"calendar_id\":7,\"start\":" + (midnight + 8 * 3600)
                + ",\"end\":" + (midnight + 9 * 3600) + ",\"is_recurring\":false,\"title\":\"Study group\",\"description\":\"\",\"metadata\":[],"
                + "\"image_url\":\"\",\"location\":\"\",\"latitude\":0,\"longitude\":0,\"alert_time\":-1,\"type\":1,\"extra_id\":0,"
                + "\"attend_verification_methods\":[]}"));
        // Copies the 8:00 event through its JSON with id 10, a new title and the hours 12:00 to
        // 13:00.
        UserEvent later = new UserEvent(event.toJSONObject().put("id", 10).put("title", "Lab").put("start", midnight + 12 * 3600).put("end", midnight + 13 * 3600));

        // Records are given out of time order (12:00, course, 8:00) to show that the index sorts
        // them.
        ResourceIndex index = new SnapshotBuilder(1, today).setRescheduleRecords(Arrays.asList(new ScheduleDBItem(1, later),
                new ScheduleDBItem(1, course), new ScheduleDBItem(1, event), new ScheduleDBItem(1, calendar(7)))).build().getIndex();

        // getSourceRank(today) is the position of today's first entry, the day header. The 8:00
        // event, the 10:00 course and the 12:00 event follow in start order.
        int first = index.getSourceRank(today);
        assertTrue(index.getItem(first) instanceof DayAgendaItem);
        assertEquals(9, ((EventAgendaItem) index.getItem(first + 1)).event.id);
        assertEquals(3, ((CourseTimeAgendaItem) index.getItem(first + 2)).getCourse().id);
        assertEquals(10, ((EventAgendaItem) index.getItem(first + 3)).event.id);
    }

    /**
     * The lists passed in are CopyOnWriteArrayList, so waitFor can read them on the test thread
     * while the service adds results.
     */
    private static ResultCallback<List<PolylineOptions>> collectInto(final List<List<PolylineOptions>> results) {
        return new ResultCallback<List<PolylineOptions>>() {
            @Override public void result(List<PolylineOptions> polylines) { results.add(polylines); }
        };
    }

    /**
     * A minimal subscribed calendar; active_from and active_until are -1. Its name "Fall term" is
     * checked in the DAO test.
     */
    private static UserCalendar calendar(int id) throws Exception {
        return new UserCalendar("{\"id\":" + id + ",\"type\":1,\"active_from\":-1,\"active_until\":-1,\"name\":\"Fall term\",\"description\":\"\","
                + "\"metadata\":[],\"is_subscribed\":true,\"privilege_level\":0}");
    }

    private static <T> T offMainThread(Callable<T> work) throws Exception {
        // Runs the work on a new single-thread executor and blocks on get, so a failure inside it
        // surfaces as an ExecutionException in the test.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** The app keeps these as process-wide singletons: each Robolectric test is a new process. */
    static void clearSingletons() throws Exception {
        // The private static fields are found by name, so renaming either one makes setUp fail
        // with NoSuchFieldException.
        for (Field field : Arrays.asList(ReminderManager.class.getDeclaredField("instance"), ScheduleDB.class.getDeclaredField("INSTANCE"))) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails the test with "timed out" if the condition is still false after 10 seconds.
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Under Robolectric the main looper runs posted tasks only when the test idles it, so
            // results posted to the main thread would never arrive without this.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads, such as HTTP calls to the stub server,
            // time to progress between checks.
            Thread.sleep(20L);
        }
    }
}
