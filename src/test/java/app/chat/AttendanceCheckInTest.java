package app.chat;

import static org.junit.Assert.assertEquals;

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

/** A scanned check-in code the replacement server does not know: the check-in popup tells so until acknowledged. */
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
		new AttendanceManager(controller, controller.getModel()).checkIn("ea$no-such-code", new Callback<AttendanceManager.AttendanceResult>() {
			@Override
			public void result(AttendanceManager.AttendanceResult result) {
				results.add(result);
			}
		});
		s.waitForTop(AttendancePopup.class);
		s.waitForText("This check-in code is not valid.");
		assertEquals(Arrays.asList(AttendanceManager.AttendanceResult.RESULT_PROMPT_DISPLAYED), results);

		s.click(R.id.subpage_attendance_popup_ok_button);
		AppRunner.waitFor(() -> results.size() == 2);
		assertEquals(AttendanceManager.AttendanceResult.ACKNOWNLEDGED_FAILURE, results.get(1));
	}
}
