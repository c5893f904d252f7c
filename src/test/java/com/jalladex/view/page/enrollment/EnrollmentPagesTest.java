/*
 * Exercises the enrollment pages against the middleware. Each test starts on the enrollment home,
 * reached from the campus tab, once it lists MATH 222 among the enrolled classes. Results are
 * checked both on screen and by asking the middleware directly through enrolled(), using the URL
 * from EnrollmentCache's config. tearDown resets that cache before stopping the session, so one
 * test's cached state does not reach the next. openClass runs a subject search and opens one
 * result by its section text.
 */
package com.jalladex.view.page.enrollment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.middlewareapi.MWAPIEnrollment;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.view.courseinfo.AcademicSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Enrollment against the middleware: search by pages, a class's details, the cart, enroll, swap, co-requisites. */
@RunWith(RobolectricTestRunner.class)
public class EnrollmentPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("Class Enrollment");
		s.waitForTop(EnrollmentHomePage.class);
		// Spring 2026: MATH 222 is enrolled in
		s.waitForText("MATH 222 Calculus II");
	}

	@After
	public void tearDown() {
		EnrollmentCache.getInstance().reset();
		s.stop();
	}

	/**
	 * Reads the enrolled class numbers straight from the middleware for term "2261", not from the
	 * screen, so a test sees what the middleware kept after an action.
	 */
	private List<String> enrolled() throws Exception {
		List<String> numbers = new ArrayList<>();
		for (EnrollmentClass c : MWAPIEnrollment.callCurrentEnrollments(EnrollmentCache.getInstance().config.url, "2261").get()) {
			numbers.add(c.classNo);
		}
		return numbers;
	}

	/**
	 * Precondition: the enrollment home is on top, because the subject field and the search button
	 * are looked up on the current page.
	 */
	private void openClass(String subject, String details) throws Exception {
		s.type(R.id.enrollment_home_subject_edittext, subject);
		s.click(R.id.enrollment_home_search_button);
		s.clickText(details);
		s.waitForTop(ClassDetailPage.class);
	}

	@Test
	public void searchGoesThroughThePagesAndAClassShowsItsDetails() throws Exception {
		// the terms open for enrollment only: Spring 2026, not Fall 2025
		Spinner terms = s.top().getView().findViewById(R.id.enrollment_home_term_spinner);
		// The term spinner holds exactly one entry.
		assertEquals(1, terms.getCount());
		assertEquals("Spring 2026", terms.getItemAtPosition(0));
		s.type(R.id.enrollment_home_subject_edittext, "math");
		s.click(R.id.enrollment_home_search_button);
		s.waitForText("02 - LEC - 1002");
		// MATH 222 (1003) is on the second page: until then it shows only among the enrolled classes
		assertEquals(1, Collections.frequency(s.texts(), "01 - LEC - 1003"));
		s.clickText(s.app.get().getString(R.string.more_results));
		// Polled because the second page of results arrives after the click; a count of 2 means
		// the enrolled-list entry plus the new search-result entry.
		AppRunner.waitFor(() -> Collections.frequency(s.texts(), "01 - LEC - 1003") == 2);

		s.clickText("01 - LEC - 1001");
		s.waitForTop(ClassDetailPage.class);
		s.waitForText("Dana Whitfield");
		assertTrue(s.texts().contains("12 of 30"));
	}

	@Test
	public void aClassGoesIntoTheCartOutOfItThenIsEnrolledInAndDropped() throws Exception {
		openClass("MATH", "01 - LEC - 1001");
		// The cart round trip (add, then remove) leaves the cart as it was before the test goes on
		// to enroll from the same page.
		s.clickText(s.app.get().getString(R.string.add_to_cart));
		s.waitForDialog("Calculus I was added to your shopping cart.");
		s.clickDialogOk();
		s.clickText(s.app.get().getString(R.string.remove_from_cart));
		s.waitForDialog("Calculus I was removed from your shopping cart.");
		s.clickDialogOk();

		s.clickText(s.app.get().getString(R.string.enroll));
		s.waitForDialog("Enroll in Calculus I?");
		s.clickDialogOk();
		s.waitForDialog("You are enrolled in Calculus I.");
		// Enrollment is confirmed on the middleware as well, not only by the dialog.
		assertTrue(enrolled().contains("1001"));
		s.clickDialogOk();

		s.clickText(s.app.get().getString(R.string.drop_class));
		s.waitForDialog("Drop Calculus I?");
		s.clickDialogOk();
		// After the drop no dialog is awaited, so the test polls the middleware until 1001 is
		// gone.
		AppRunner.waitFor(() -> !enrolled().contains("1001"));
	}

	@Test
	public void anEnrollmentTheMiddlewareRefusesShowsItsMessage() throws Exception {
		openClass("ENGL", "02 - LEC - 1009");
		s.clickText(s.app.get().getString(R.string.enroll));
		s.waitForDialog("Composition is full. Join its wait list?");
		s.clickDialogOk();
		// The middleware's refusal text is shown in a dialog, and the class stays out of the
		// enrollments.
		s.waitForDialog("The wait list of class 1009 is full");
		assertFalse(enrolled().contains("1009"));
	}

	@Test
	public void anEnrolledClassIsSwappedForAnother() throws Exception {
		openClass("MATH", "02 - LEC - 1002");
		s.clickText(s.app.get().getString(R.string.swap_class));
		s.waitForTop(SwapClassPage.class);
		s.clickText("MATH 222 Calculus II");
		s.click(R.id.enrollment_swap_confirm_button);
		s.waitForDialog("Drop Calculus II and enroll in Calculus I?");
		s.clickDialogOk();
		s.waitForDialog("Calculus II was swapped for Calculus I.");
		List<String> enrolled = enrolled();
		// After the swap, 1002 is enrolled and 1003, the MATH 222 class enrolled at setUp, is not.
		assertTrue(enrolled.contains("1002"));
		assertFalse(enrolled.contains("1003"));
	}

	@Test
	public void aClassWithACorequisiteIsEnrolledInWithIt() throws Exception {
		openClass("CHEM", "01 - LEC - 1007");
		s.clickText(s.app.get().getString(R.string.enroll));
		s.waitForTop(CoreqEnrollPage.class);
		s.waitForText("CHEM 101 General Chemistry Lab");
		s.click(R.id.enrollment_action_container_id);
		s.waitForDialog("");
		s.clickDialogOk();
		s.waitForDialog("You are enrolled in General Chemistry");
		List<String> enrolled = enrolled();
		assertTrue(enrolled.contains("1007"));
		assertTrue(enrolled.contains("1008"));
		// Three classes: 1003 from setUp plus 1007 and its co-requisite 1008.
		assertEquals(3, enrolled.size());

		// the pages under it reload: the class page offers to drop it, the enrollment home lists it among the enrolled
		s.clickDialogOk();
		s.waitForTop(ClassDetailPage.class);
		// Polled because the class page reloads after the dialog closes; the drop button appears
		// only once it shows the class as enrolled.
		AppRunner.waitFor(() -> s.top().getView().findViewById(R.id.enrollment_class_detail_drop_button).getVisibility() == View.VISIBLE);
		s.app.get().onBackPressed();
		AppRunner.waitFor(() -> Collections.frequency(s.texts(), "01 - LEC - 1007") == 2);
	}
}
