/*
 * Runs REService under Robolectric against a replacement server. It checks sign-in, push and
 * reminder notifications, the schedule database and agenda ordering. setUp starts the server once
 * per class on the port of the app's API address, clears the reminder and schedule singletons, and
 * binds a fresh service through its local binder. The server stays up until the class ends.
 * waitFor drives work that the service hands back to the main looper, and database work runs on a
 * separate thread through offMainThread.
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

import com.google.firebase.messaging.RemoteMessage;
import com.jalladex.controller.receiver.OnAlarmEventReceiver;
import com.jalladex.controller.service.calendar.agenda.CalendarDate;
import com.jalladex.controller.service.calendar.agenda.entry.CourseTimeAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.DayAgendaItem;
import com.jalladex.controller.service.calendar.agenda.entry.EventAgendaItem;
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

import app.whitelabel.WhiteLabelConfig;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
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
     * Static so one server serves every test of the class; it stays null when another test of this
     * run already owns the port.
     */
    private static StubServer server;
    private Context context;
    private REService service;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        if (server == null) {
            try {
                // The port comes from the app's own API address, so the service's requests reach
                // this server.
                server = StubServer.start(URI.create(WhiteLabelConfig.getApiUrl(context)).getPort(), StubServer.DEFAULT_SEED_FILE);
            } catch (BindException alreadyServing) {
                // another test of this run started the replacement server on the app's port
            }
        }
        // Runs before the service is built, so the service starts with fresh singletons.
        clearSingletons();

        // as MainActivity does: start the service, then bind it
        REService created = Robolectric.buildService(REService.class).create().get();
        // The tests use the instance the binder returns, as a bound client would.
        service = ((REService.LocalBinder) created.onBind(new Intent(context, REService.class))).getService();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
        // Reset so that a later setUp starts a new server.
        server = null;
    }

    @Test
    public void loginPushThenLogout() throws Exception {
        final int[] error = {-1};
        // Stores the last connection error code; -1 marks that none has arrived yet.
        service.getSessionManager().addListener(new NoOpListener() {
            @Override public void onConnectionError(int errorCode, Object data) { error[0] = errorCode; }
        });
        service.getBridge().connect(null, 1, null, "alice.martinez@fortlewis.edu", "wrong password");
        waitFor(() -> error[0] != -1);
        assertEquals(SLMAPICallBack.SessionErrorCodes.BAD_CREDENTIALS, error[0]);
        assertNull(service.getSessionManager().getCurrentUser());

        service.getBridge().connect(null, 1, null, "alice.martinez@fortlewis.edu", "alice-pass-2026");
        // Waits for session state 2 with a user set, which this test treats as signed in.
        waitFor(() -> service.getSessionManager().getSessionState() == 2 && service.getSessionManager().getCurrentUser() != null);
        assertEquals("alice", service.getSessionManager().getCurrentUser().username);

        // a push message becomes a notification once the service gets it
        Bundle push = new Bundle();
        push.putString("message", "Bob commented on your post");
        // extra_obj_id here is 7, the same id the notification is looked up by below.
        push.putString("custom_data", "{\"type\":2,\"user_id\":2,\"related_obj_id\":5,\"extra_obj_id\":7}");
        Robolectric.setupService(REFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        // Robolectric records the start request without running the service, so the test takes the
        // intent and hands it to onStartCommand itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(REService.class.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 1);
        assertNotNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification("NEW_CAMPUS_WALL_COMMENT", 7));

        service.getBridge().logout();
        // State 0 with no user is the signed-out state expected after logout.
        waitFor(() -> service.getSessionManager().getSessionState() == 0);
        assertNull(service.getSessionManager().getCurrentUser());
    }

    @Test
    public void reminderAlarmPostsNotification() {
        ReminderManager reminders = service.getReminderManager();
        reminders.setCurrentUserId(1);
        // Due one minute from now; 42 is the id the notification is later looked up by.
        reminders.addReminder(new SimpleReminder(42, 1, "MATH 221", "Class starts in 10 minutes", System.currentTimeMillis() + 60000L, 600000L));

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // Adding the reminder is expected to schedule an alarm; the test takes the next scheduled
        // one instead of waiting for it to fire.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // the alarm's intent, as the system hands it to the receiver when the alarm fires
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(OnAlarmEventReceiver.class.getName(), fired.getComponent().getClassName());
        // Delivers that intent to the receiver directly, so the notification is posted without
        // waiting out the alarm.
        new OnAlarmEventReceiver().onReceive(context, fired);

        assertNotNull(shadowOf(context.getSystemService(NotificationManager.class)).getNotification("APP_REMINDER_EVENT", 42));
    }

    @Test
    public void scheduleDaoStoresAndReadsItems() throws Exception {
        final ScheduleDao dao = ScheduleDB.getInstance(context).scheduleDao();
        final UserCalendar calendar = calendar(7);
        // Room refuses the main thread; users no other test signs in (the database outlives a test)
        List<ScheduleDBItem> items = offMainThread(() -> {
            dao.insertItems(new ScheduleDBItem(41, calendar), new ScheduleDBItem(42, calendar));
            // Example: items were stored for users 41 and 42, so reading user 41 must return just
            // one.
            return dao.getItemsForUser(41);
        });
        assertEquals(1, items.size());
        assertEquals(ScheduleDBItem.ResourceType.USER_CALENDAR.code, items.get(0).resourceType);
        // The stored JSON parses back to the same calendar, name intact.
        assertEquals("Fall term", new UserCalendar(items.get(0).resourceJson).name);

        // Deleting calendar 7 for user 41 must leave that user with no items.
        assertTrue(offMainThread(() -> { dao.deleteResource(41, 1, 7); return dao.getItemsForUser(41); }).isEmpty());
    }

    @Test
    public void agendaIndexOrdersTheDay() throws Exception {
        GregorianCalendar now = new GregorianCalendar();
        CalendarDate today = new CalendarDate(now);
        // Seconds, so the hour offsets below are multiples of 3600.
        long midnight = today.getDateMillis() / 1000;
        // Converts today's weekday from Calendar's numbering to UserEvent's day code, so the
        // course meets today and lands in today's agenda.
        int dayCode = UserEvent.getDayCodeFromGregorianCode(now.get(Calendar.DAY_OF_WEEK));

        SchoolCourse course = new SchoolCourse("{\"id\":3,\"course_name\":\"Calculus\",\"course_code\":\"MATH 221\",\"time_info\":[{\"id\":30,"
                + "\"school_course_id\":3,\"location\":\"Hall\",\"latitude\":0,\"longitude\":0,\"is_biweekly\":false,\"day_of_week\":" + dayCode
                + ",\"start_time\":36000,\"end_time\":39600,\"calendar_id\":7}]}");
        UserEvent event = new UserEvent(new org.json.JSONObject("{\"id\":9,\"user_id\":1,\"calendar_id\":7,\"start\":" + (midnight + 8 * 3600)
                + ",\"end\":" + (midnight + 9 * 3600) + ",\"is_recurring\":false,\"title\":\"Study group\",\"description\":\"\",\"metadata\":[],"
                + "\"image_url\":\"\",\"location\":\"\",\"latitude\":0,\"longitude\":0,\"alert_time\":-1,\"type\":1,\"extra_id\":0,"
                + "\"attend_verification_methods\":[]}"));
        // A copy of the event with id 10, moved to 12 to 13 hours after midnight.
        UserEvent later = new UserEvent(event.toJSONObject().put("id", 10).put("title", "Lab").put("start", midnight + 12 * 3600).put("end", midnight + 13 * 3600));

        // Records are given out of order (later event, course, event, calendar), so the index must
        // sort them itself.
        ResourceIndex index = new SnapshotBuilder(1, today).setRescheduleRecords(Arrays.asList(new ScheduleDBItem(1, later),
                new ScheduleDBItem(1, course), new ScheduleDBItem(1, event), new ScheduleDBItem(1, calendar(7)))).build().getIndex();

        // Position of today's day entry; the day's items follow it.
        int first = index.getSourceRank(today);
        assertTrue(index.getItem(first) instanceof DayAgendaItem);
        // Example: the event at 8 hours comes first, then the course, whose time runs 36000 to
        // 39600, then the event at 12 hours.
        assertEquals(9, ((EventAgendaItem) index.getItem(first + 1)).event.id);
        assertEquals(3, ((CourseTimeAgendaItem) index.getItem(first + 2)).getCourse().id);
        assertEquals(10, ((EventAgendaItem) index.getItem(first + 3)).event.id);
    }

    private static UserCalendar calendar(int id) throws Exception {
        return new UserCalendar("{\"id\":" + id + ",\"type\":1,\"active_from\":-1,\"active_until\":-1,\"name\":\"Fall term\",\"description\":\"\","
                + "\"metadata\":[],\"is_subscribed\":true,\"privilege_level\":0}");
    }

    private static <T> T offMainThread(Callable<T> work) throws Exception {
        // Uses a new single-thread executor per call. get blocks the test until the work ends and
        // rethrows any failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** The app keeps these as process-wide singletons: each Robolectric test is a new process. */
    static void clearSingletons() throws Exception {
        // Both fields are static, so setting them to null through reflection drops the instances
        // for every later caller.
        for (Field field : Arrays.asList(ReminderManager.class.getDeclaredField("instance"), ScheduleDB.class.getDeclaredField("INSTANCE"))) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Alternates main-looper work with checks of the condition, and fails once 10 seconds pass
     * without it holding.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the work due now; the real sleep gives background threads time to post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20L);
        }
    }
}
