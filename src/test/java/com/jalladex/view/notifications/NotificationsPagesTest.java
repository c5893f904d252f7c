package com.jalladex.view.notifications;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.page.event.EventPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The notifications tab: Alice's notifications and the app's rating notification, their unread count, opened and read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		// the phone has run the app ten times, the first more than three days ago: the app's rating is due
		RuntimeEnvironment.getApplication().getSharedPreferences("AppRatingPromptState", Context.MODE_PRIVATE).edit()
				.putLong("app_start_resume_count", 10L).putLong("visibility_start_time", 1L).commit();
		s = AcademicSession.start();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	private void waitForUnreadCount(String count) throws Exception {
		// The badge view is looked up once and its state is polled.
		TextView badge = s.app.get().findViewById(R.id.main_view_bottom_tab_badge);
		// null means the badge is hidden (GONE); a count means it is visible with exactly that
		// text.
		AppRunner.waitFor(() -> count == null ? badge.getVisibility() == View.GONE : badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString()));
	}

	private void openTab() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_notifications).performClick();
		s.waitForTop(NotificationsPage.class);
	}

	@Test
	public void theTabCountsTheUnreadNotificationsListsThemAndMarksThemRead() throws Exception {
		// three unread from the server and the app's rating
		waitForUnreadCount("4");
		openTab();
		s.waitForText("Welcome to the Fort Lewis app");
		List<String> texts = s.texts();
		// The rating notification comes first, then the server's, in this order; the list is the
		// failure message.
		assertTrue(texts.toString(), texts.indexOf("Rate your visit") < texts.indexOf("Spring Welcome Fair starts tomorrow")
				&& texts.indexOf("Spring Welcome Fair starts tomorrow") < texts.indexOf("Bob Tsosie liked your post"));

		s.clickText("Spring Welcome Fair starts tomorrow");
		s.waitForTop(EventPage.class);
		s.waitForText("Clubs, food and music on the quad.");
		// Opening one notification takes the unread count from 4 to 3.
		waitForUnreadCount("3");

		// signed in again, the notifications come anew from the server: the one opened stays read
		s.signInAs("alice.martinez@fortlewis.edu", "alice-pass-2026");
		openTab();
		s.waitForText("Welcome to the Fort Lewis app");
		// After the new sign-in the count is still 3, not back to 4.
		waitForUnreadCount("3");
		s.clickText("Mark all as read");
		// Once all are marked read the badge is hidden, not shown as 0.
		waitForUnreadCount(null);
	}

	@Test
	public void theRatingNotificationAsksForTheAppsRating() throws Exception {
		// Here no unread count is waited for; the rating notification alone is opened.
		openTab();
		s.clickText("Enjoying Fort Lewis? Tell us what you think.");
		s.waitForDialog("Do you enjoy Fort Lewis?");
	}
}
