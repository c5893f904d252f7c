/*
 * Drives attendance check-ins through an AcademicSession that is started before each test and
 * stopped after it. The tests cover three paths: a code the server rejects, a code handed back by
 * the phone's scanner after tapping the campus Check In tile, and a check-in deep link. Each path
 * ends in an AttendancePopup whose text shows the outcome.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.utils.Callback;
import com.jalladex.view.campus.attendance.AttendancePopup;
import com.jalladex.view.courseinfo.AcademicSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Check-ins: a scanned code the replacement server does not know, and an event's check-in link. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceCheckInTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void anUnknownEventCodeShowsTheFailurePopupUntilAcknowledged() throws Exception {
		AppController controller = s.mainView.getController();
		final List<AttendanceManager.AttendanceResult> results = new ArrayList<>();
		// The callback records each result in order, so the list shows that the popup was reported
		// as displayed before the user acknowledged it.
		controller.getAttendanceManager().checkIn("ea$no-such-code", new Callback<AttendanceManager.AttendanceResult>() {
			@Override
			public void result(AttendanceManager.AttendanceResult result) {
				results.add(result);
			}
		});
		s.waitForTop(AttendancePopup.class);
		s.waitForText("This check-in code is not valid.");
		assertEquals(Arrays.asList(AttendanceManager.AttendanceResult.RESULT_PROMPT_DISPLAYED), results);

		s.click(R.id.subpage_attendance_popup_ok_button);
		// Clicking OK should add a second result, the acknowledged failure. Waiting on the list
		// size avoids reading the list before that callback has run.
		AppRunner.waitFor(() -> results.size() == 2);
		assertEquals(AttendanceManager.AttendanceResult.ACKNOWNLEDGED_FAILURE, results.get(1));
	}

	@Test
	public void theCheckInTileScansAProvidersCodeAndChecksTheUserIn() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("Check In");
		// the phone's scanner: the host hands back the code it read
		Intent scan = shadowOf(s.app.get()).getNextStartedActivityForResult().intent;
		// The Check In tile starts the scanner as an activity for result, identified by this
		// action string. receiveResult then hands the app an OK result whose SCAN_RESULT extra is
		// the code that was read.
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(s.app.get()).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "sp$tutoring-desk-2026"));
		s.waitForTop(AttendancePopup.class);
		s.waitForText("You are checked in to Math tutoring desk");
	}

	@Test
	public void aCheckInDeepLinkChecksTheUserInToTheEvent() throws Exception {
		s.mainView.getController().handleUrl("fortlewis://app/checkin/welcome-fair-2026");
		s.waitForTop(AttendancePopup.class);
		s.waitForText("You are checked in to Spring Welcome Fair");
		s.click(R.id.subpage_attendance_popup_ok_button);
		// The OK button closes the popup, and the wait ends once the session's top screen is
		// something else.
		AppRunner.waitFor(() -> !(s.top() instanceof AttendancePopup));
	}
}
