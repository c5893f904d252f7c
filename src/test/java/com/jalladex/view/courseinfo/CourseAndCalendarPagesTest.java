package com.jalladex.view.courseinfo;

import static org.junit.Assert.assertTrue;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.view.page.campusguide.CampusGuidePage;
import com.jalladex.view.page.event.EventPage;
import com.jalladex.view.profile.otheruser.CurriculumDetailsPage;
import com.jalladex.view.subpage.campus.events.calendar.CalendarPage;
import com.jalladex.view.userevent.UserEventDisplayPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The terms, a term's calendar and agenda, a campus event, a course's info and its class times, choosing a section time. */
@RunWith(RobolectricTestRunner.class)
public class CourseAndCalendarPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server and app with Alice signed in, and tearDown stops both.
		s = AcademicSession.start();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void aTermsCalendarShowsItsAgendaAndCurriculumAndOpensThem() throws Exception {
		s.openTermCalendar("Fall 2026");
		s.clickText("Midterm review session");
		s.waitForTop(UserEventDisplayPage.class);
		s.waitForText("Bring your questions.");

		// the user's curriculum in the term
		s.app.get().onBackPressed();
		s.clickText("Bachelor of Science");
		s.waitForTop(CurriculumDetailsPage.class);
		s.waitForText("Biology(Ecology)");
		assertTrue(s.texts().contains("Undergraduate"));
	}

	@Test
	public void aCampusEventShowsItsDetails() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.waitForTop(CampusGuidePage.class);
		s.click(R.id.component_header_search_button);
		s.type(R.id.component_search_bar_search_edittext, "career");
		s.clickText("Career Expo");
		s.waitForTop(EventPage.class);
		s.waitForText("Career Expo");
		s.waitForText("Meet employers from the Four Corners region.");
	}

	@Test
	public void aCoursesInfoOffersItsSectionsAndAddsTheChosenOne() throws Exception {
		s.openTermCalendar("Fall 2026");
		s.clickText("CHEM 101 - General Chemistry");
		CourseInfoSubPage page = s.waitForTop(CourseInfoSubPage.class);
		s.waitForText("General Chemistry");
		// Waits until the course's state lists the term that the add button's dialog is then asked
		// to show.
		AppRunner.waitFor(() -> page.courseState.sectionNames.contains("Fall 2026"));

		// add class time: the term the course is offered in, then one of its sections
		s.click(R.id.component_header_add_button);
		s.clickDialogText("Fall 2026");
		s.waitForTop(SectionTimePickerSubPage.class);
		assertTrue(s.texts().contains("Lecture - Section 02"));
		s.clickText("Lecture - Section 02");
		s.waitForDialog("Add Section 02 to your classes?");
		s.clickDialogOk();
		s.waitForTop(CourseInfoSubPage.class);

		// the server put the section's class time on the term's calendar: the calendar shows the course meeting then too
		s.app.get().onBackPressed();
		s.waitForTop(CalendarPage.class);
		// Checking the joined texts finds the time inside a longer row text, which
		// texts().contains would not.
		AppRunner.waitFor(() -> String.join("|", s.texts()).contains("Tue 13:00 - 14:15"));
	}

	/** The class times page's one row typed and validated; the course's page shows the time, and so does the term's calendar. */
	private void typeClassTimeAndFindIt(String start, String end, String term, String shown) throws Exception {
		s.type(R.id.component_class_time_row_start_edittext, start);
		s.type(R.id.component_class_time_row_end_edittext, end);
		s.type(R.id.component_class_time_row_location_edittext, "Berndt Hall 120");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(CourseInfoSubPage.class);
		s.waitForText(shown);
		// The three backs leave the course's page and the pages opened on the way to it, so
		// openTermCalendar can click its way in again.
		s.app.get().onBackPressed();
		s.app.get().onBackPressed();
		s.app.get().onBackPressed();
		s.openTermCalendar(term);
		s.waitForText(shown);
	}

	/** From the Fall 2026 calendar, the course's page, then its add button's choice: the class times page opens. */
	private void openClassTimes(String course, String choice) throws Exception {
		s.openTermCalendar("Fall 2026");
		s.clickText(course);
		s.waitForTop(CourseInfoSubPage.class);
		s.click(R.id.component_header_add_button);
		s.clickDialogText(choice);
		s.waitForTop(ClassTimesSubPage.class);
	}

	@Test
	public void classTimesTypedByTheUserGoInANewTermAndInOneWithoutTheCoursesSection() throws Exception {
		// "New term" lets the user name the term, which is typed below before the class time.
		openClassTimes("MATH 221 - Calculus I", "New term");
		s.type(R.id.subpage_school_course_class_times_term_name_edittext, "Spring 2027");
		typeClassTimeAndFindIt("9:00", "10:15", "Spring 2027", "Mon 9:00 - 10:15");

		// Biology has no section in the new term: the user types its time there
		s.app.get().onBackPressed();
		// Spring 2027 is offered as a choice only because the first half of the test created it,
		// so the two halves must run in this order.
		openClassTimes("BIO 110 - Principles of Biology", "Spring 2027");
		typeClassTimeAndFindIt("11:00", "11:50", "Spring 2027", "Mon 11:00 - 11:50");
	}
}
