package com.jalladex.view.myevents.listing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.userevent.UserEventDisplayPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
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
		s.open(new DueDatesPage(s.mainView));
		s.waitForText("Housing deposit");
		assertTrue(s.texts().containsAll(Arrays.asList("Problem set 5", "Quiz 3", "Lab report 1")));
		s.clickText("Housing deposit");
		s.waitForTop(UserEventDisplayPage.class);
		s.waitForText("Pay the spring housing deposit.");
	}

	@Test
	public void assignmentsAndQuizzesByCourse() throws Exception {
		s.open(new AssignmentsByCoursePage(s.mainView, 3));
		s.waitForText("Problem set 5");
		List<String> texts = s.texts();
		assertFalse(texts.contains("Lab report 1"));
		assertFalse(texts.contains("Quiz 3"));

		s.open(new CourseAssignmentsPage(s.mainView, new HashSet<>(Arrays.asList(3))));
		s.waitForText("Problem set 5");

		s.open(new QuizzesByCoursePage(s.mainView, 3));
		s.waitForText("Quiz 3");
		assertFalse(s.texts().contains("Problem set 5"));
	}
}
