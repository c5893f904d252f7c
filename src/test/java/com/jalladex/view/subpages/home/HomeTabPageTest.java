/*
 * Checks, in a signed-in session started before each test and stopped after it, that the home tab
 * lists its favorite links below their header in the expected order. It then checks that each link
 * opens its own page, going back after each one.
 */
package com.jalladex.view.subpages.home;

import static org.junit.Assert.assertTrue;

import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.subpage.mine.FinancesPage;
import com.jalladex.view.subpage.mine.FriendsPage;
import com.jalladex.view.subpage.mine.GradesPage;
import com.jalladex.view.subpage.mine.GroupsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTabPageTest {

	/**
	 * The session is created in setUp and stopped in tearDown, so each test gets a fresh app and
	 * server.
	 */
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
	public void theHomeTabListsTheFavoriteLinksAndOpensTheirPages() throws Exception {
		// the home tab, shown after the sign-in, lists Alice's favorites under their header
		s.waitForTop(HomeTabPage.class);
		s.waitForText("My Finances");
		List<String> texts = s.texts();
		// The message is the whole list of texts, so a failed order check shows what the tab
		// really displays.
		assertTrue(texts.toString(), texts.indexOf("Favorites") < texts.indexOf("My Grades") && texts.indexOf("My Grades") < texts.indexOf("My Finances"));

		s.clickText("My Grades");
		s.waitForTop(GradesPage.class);
		// Going back closes the opened page, so the next link is looked up and clicked on the home
		// tab again.
		s.app.get().onBackPressed();
		s.clickText("My Friends");
		s.waitForTop(FriendsPage.class);
		s.app.get().onBackPressed();
		s.clickText("My Groups");
		s.waitForTop(GroupsPage.class);
		s.app.get().onBackPressed();
		s.clickText("My Finances");
		s.waitForTop(FinancesPage.class);
	}
}
