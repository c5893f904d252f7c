/*
 * Robolectric tests that sign in through AcademicSession, open the Fall 2026 term calendar and
 * check the grades pages. The term-wide list mixes several courses' grades, and a row opens its
 * details. A single course's list leaves out other courses' grades. Each test gets a fresh session
 * in setUp, which tearDown stops.
 */
package com.jalladex.view.grades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalladex.view.courseinfo.AcademicSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Grades of several courses and of one, and a grade's details. */
@RunWith(RobolectricTestRunner.class)
public class GradesPagesTest {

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
	public void gradesOfSeveralCoursesAreListedByCourseAndOneOpensItsDetails() throws Exception {
		// the grades of the term's courses
		s.openTermCalendar("Fall 2026");
		s.clickText("Grades");
		s.waitForTop(MultiGradesListPage.class);
		// texts() is a snapshot, so it is read only after the list has loaded its rows.
		s.waitForText("Lab report 1");
		List<String> texts = s.texts();
		assertTrue(texts.containsAll(Arrays.asList("CHEM 101", "Problem set 5", "A-", "BIO 110", "Lab report 1", "88/100")));

		s.clickText("Problem set 5");
		s.waitForTop(GradeDetailsPage.class);
		s.waitForText("Stoichiometry, chapters 3 and 4.");
		assertTrue(s.texts().containsAll(Arrays.asList("CHEM 101", "Problem set 5", "A-")));
	}

	@Test
	public void aCoursesGradesOnlyShowThatCourse() throws Exception {
		s.openTermCalendar("Fall 2026");
		s.clickText("BIO 110 - Principles of Biology");
		s.clickText("Grades");
		s.waitForTop(SingleGradesListPage.class);
		s.waitForText("88/100");
		// "A-" is the CHEM 101 grade, so its absence shows that only BIO 110 is listed.
		assertFalse(s.texts().contains("A-"));
		assertEquals(1, s.texts().stream().filter("Lab report 1"::equals).count());
	}
}
