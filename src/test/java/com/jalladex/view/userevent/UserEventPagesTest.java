package com.jalladex.view.userevent;

import static org.junit.Assert.assertTrue;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.view.courseinfo.AcademicSession;
import com.jalladex.view.myevents.listing.DueDatesPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A due date created from a term's due dates, seen among them, edited, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class UserEventPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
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
		s.type(R.id.subpage_user_event_edit_start_edittext, "2026-12-18 17:00");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(DueDatesPage.class);
		s.waitForText("Library books back");
		s.clickText("Library books back");
		s.waitForTop(UserEventDisplayPage.class);

		s.click(R.id.component_header_edit_button);
		s.waitForTop(UserEventPages.class);
		s.waitForText("2026-12-18 17:00");
		s.type(R.id.subpage_user_event_edit_title_edittext, "Library books due");
		s.click(R.id.component_header_validate_button);
		s.waitForTop(UserEventDisplayPage.class);
		s.waitForText("Library books due");

		s.clickText(s.app.get().getString(R.string.delete));
		s.waitForDialog("Delete this event?");
		s.clickDialogOk();
		s.waitForTop(DueDatesPage.class);
		s.top().refreshUI();
		AppRunner.waitFor(() -> !s.texts().contains("Library books due") && s.texts().contains("Housing deposit"));
	}
}
