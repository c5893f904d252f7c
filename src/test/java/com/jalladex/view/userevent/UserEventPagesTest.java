/*
 * Runs two flows in a signed-in session. The session is started before each test once the schedule
 * can return a calendar, and stopped after. One flow adds an event from a term's due dates, finds
 * it in the list, renames it and deletes it. The other adds an event from a group's calendar and
 * deletes it. Each step waits for the expected top page or text, because pages and saves complete
 * asynchronously.
 */
package com.jalladex.view.userevent;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.myevents.listing.DueDatesPage;
import com.jalladex.view.subpage.campus.events.calendar.CalendarPage;
import com.jalladex.view.subpage.mine.ProfilePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A due date created from a term's due dates, seen among them, edited, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class UserEventPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
		// The flows below need the schedule loaded, so setup waits until getCalendar(4) returns a
		// value.
		AppRunner.waitFor(() -> s.mainView.getController().getScheduleManager().getQueries().getCalendar(4) != null);
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void aDueDateIsCreatedSeenAmongTheDueDatesEditedAndDeleted() throws Exception {
		s.openTermCalendar("Fall 2026");
		s.clickText("Due dates");
		s.waitForTop(DueDatesPage.class);
		s.click(R.id.component_header_add_button);
		s.waitForTop(UserEventPages.class);
		s.type(R.id.subpage_user_event_edit_title_edittext, "Library books back");
		// The title and start fields are enough to create this due date; only the second test also
		// types an end.
		s.type(R.id.subpage_user_event_edit_start_edittext, "2026-12-18 17:00");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(DueDatesPage.class);
		s.waitForText("Library books back");
		s.clickText("Library books back");
		s.waitForTop(UserEventDisplayPage.class);

		s.click(R.id.component_header_edit_button);
		s.waitForTop(UserEventPages.class);
		// The edit page opens filled with the saved start, which shows the stored event is the one
		// being edited.
		s.waitForText("2026-12-18 17:00");
		s.type(R.id.subpage_user_event_edit_title_edittext, "Library books due");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(UserEventDisplayPage.class);
		s.waitForText("Library books due");

		// The delete button is found by its label, read from the app's string resources.
		s.clickText(s.app.get().getString(R.string.delete));
		s.waitForDialog("Delete this event?");
		s.clickDialogOk();
		s.waitForTop(DueDatesPage.class);
		// refreshUI reloads the list. The wait then requires the renamed event gone while another
		// due date is still listed, so an empty list cannot pass.
		s.top().refreshUI();
		AppRunner.waitFor(() -> !s.texts().contains("Library books due") && s.texts().contains("Housing deposit"));
	}

	@Test
	public void anEventAddedFromACalendarLandsInItAndDeletedClosesWithoutAnError() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_profile).performClick();
		s.waitForTop(ProfilePage.class);
		s.clickText("My groups");
		s.clickText("Fall 2026");
		s.waitForTop(CalendarPage.class);
		s.waitForText("Midterm review session");
		s.click(R.id.component_header_add_button);
		s.waitForTop(UserEventPages.class);
		s.type(R.id.subpage_user_event_edit_title_edittext, "Study group");
		s.type(R.id.subpage_user_event_edit_start_edittext, "2026-12-10 18:00");
		s.type(R.id.subpage_user_event_edit_end_edittext, "2026-12-10 19:00");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(CalendarPage.class);
		s.clickText("Study group");
		s.waitForTop(UserEventDisplayPage.class);

		s.clickText(s.app.get().getString(R.string.delete));
		s.waitForDialog("Delete this event?");
		s.clickDialogOk();
		// the page closes before its event leaves the schedule, so it never reloads the deleted event
		assertTrue(s.top() instanceof CalendarPage);
		AppRunner.waitFor(() -> !s.texts().contains("Study group"));
		// The check fails if the app's generic error was the last toast shown.
		assertNotEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
	}
}
