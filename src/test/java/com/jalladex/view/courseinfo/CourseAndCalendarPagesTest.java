package com.jalladex.view.courseinfo;

import static org.junit.Assert.assertTrue;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.campus.userevent.calendar.term.TermListPage;
import com.jalladex.view.page.event.EventPage;
import com.jalladex.view.subpage.campus.events.calendar.CalendarPage;
import com.jalladex.view.userevent.UserEventDisplayPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The terms, a term's calendar and agenda, a campus event, a course's info and its class times, choosing a section time. */
@RunWith(RobolectricTestRunner.class)
public class CourseAndCalendarPagesTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		s = AcademicSession.start();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	private void openFall2026Calendar() throws Exception {
		GetRequestCallBack<ResourcesListResource<UserCalendar>> callback = new GetRequestCallBack<>();
		s.mainView.getController().getApiClient().getAllUserCalendars(callback);
		List<UserCalendar> calendars = SLMAPIRequestResult.getResource(callback.waitAndGetResult()).resourcesList;
		s.open(new TermListPage(s.mainView, calendars.get(2), calendars));
		s.clickText("Fall 2026");
		s.waitForTop(CalendarPage.class);
	}

	@Test
	public void aTermsCalendarShowsItsAgendaAndOpensAnEvent() throws Exception {
		openFall2026Calendar();
		s.clickText("Midterm review session");
		s.waitForTop(UserEventDisplayPage.class);
		s.waitForText("Bring your questions.");
	}

	@Test
	public void aCampusEventShowsItsDetails() throws Exception {
		s.open(new EventPage(s.mainView, 2));
		s.waitForText("Career Expo");
		s.waitForText("Meet employers from the Four Corners region.");
	}

	@Test
	public void aCoursesInfoOffersItsSectionsAndAddsTheChosenOne() throws Exception {
		openFall2026Calendar();
		s.clickText("CHEM 101 - General Chemistry");
		CourseInfoSubPage page = s.waitForTop(CourseInfoSubPage.class);
		s.waitForText("General Chemistry");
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
		AppRunner.waitFor(() -> String.join("|", s.texts()).contains("Tue 13:00 - 14:15"));
	}
}
