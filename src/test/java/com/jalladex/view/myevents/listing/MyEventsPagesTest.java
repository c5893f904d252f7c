/*
 * Drives the signed-in app through its due-dates list and through the per-course and per-term
 * assignment and quiz pages, checking which to-dos each page shows. setUp starts a session and
 * blocks until the schedule manager holds to-do events, so every test begins with the schedule
 * loaded. tearDown stops the session. Each test moves between pages by clicking visible texts and
 * waits for the expected page class to be on top before it reads the screen.
 */
package com.jalladex.view.myevents.listing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.userevent.UserEventDisplayPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Due dates, assignments and quizzes: all together, and by course. */
@RunWith(RobolectricTestRunner.class)
public class MyEventsPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
		// the schedule is downloaded after the sign-in
		AppRunner.waitFor(() -> !s.mainView.getController().getScheduleManager().getQueries().getTodoEvents().isEmpty());
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void dueDatesListAllTheStudentsToDosAndOpenOne() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("Upcoming Due Dates");
		s.waitForTop(DueDatesPage.class);
		s.waitForText("Housing deposit");
		// "Housing deposit" is awaited first so the list has rendered; the other three titles are
		// then read from one snapshot, and all of them must be there.
		assertTrue(s.texts().containsAll(Arrays.asList("Problem set 5", "Quiz 3", "Lab report 1")));
		s.clickText("Housing deposit");
		s.waitForTop(UserEventDisplayPage.class);
		s.waitForText("Pay the spring housing deposit.");
	}

	@Test
	public void assignmentsAndQuizzesByCourse() throws Exception {
		s.openTermCalendar("Fall 2026");
		s.clickText("CHEM 101 - General Chemistry");
		s.clickText("Assignments");
		s.waitForTop(AssignmentsByCoursePage.class);
		s.waitForText("Problem set 5");
		List<String> texts = s.texts();
		// The course's assignments page filters: titles that the all-courses list showed, such as
		// the lab report and the quiz, must not appear here.
		assertFalse(texts.contains("Lab report 1"));
		assertFalse(texts.contains("Quiz 3"));
		s.app.get().onBackPressed();

		s.clickText("Quizzes");
		s.waitForTop(QuizzesByCoursePage.class);
		s.waitForText("Quiz 3");
		// The quizzes page applies the same filter the other way round: the problem set shown on
		// the assignments page is left out.
		assertFalse(s.texts().contains("Problem set 5"));
		// Back from the quizzes page to the course page; the next back press leaves the course
		// page as well, so "Assignments" is then clicked on the term's page.
		s.app.get().onBackPressed();

		// the term's assignments, of all its courses
		s.app.get().onBackPressed();
		s.clickText("Assignments");
		s.waitForTop(CourseAssignmentsPage.class);
		s.waitForText("Problem set 5");
	}
}
