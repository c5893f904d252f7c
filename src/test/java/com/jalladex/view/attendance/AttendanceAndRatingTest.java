package com.jalladex.view.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.courseinfo.AcademicSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Alice's attendance summaries (not another user's) and the rating pages, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceAndRatingTest {

	private AcademicSession s;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh signed-in session against the replacement server, stopped in
		// tearDown.
		s = AcademicSession.start();
	}

	@After
	public void tearDown() {
		s.stop();
	}

	@Test
	public void theServiceSummaryMergesEventLogsAndProviderCheckInsNewestFirstWithTheTotal() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("Tutoring Center");
		s.clickText("My activity");
		s.waitForTop(ServiceAttendanceSubPage.class);
		s.waitForText("Calculus review");
		List<String> texts = s.texts();
		assertTrue(texts.toString(), texts.contains("Tutoring Center"));
		// provider check-in (Dec 8, 1 h), then the workshop (Dec 6, 1 h 50), then the review (Dec 2, no check-out)
		int provider = texts.indexOf("1 h");
		assertTrue(texts.toString(), provider >= 0 && provider < texts.indexOf("Study Skills Workshop"));
		assertTrue(texts.indexOf("Study Skills Workshop") < texts.indexOf("Calculus review"));
		// The total is 1 h + 1 h 50 = 2 hours 50 minutes. The review without a check-out adds
		// nothing.
		assertTrue(texts.toString(), texts.contains("2 hours 50 minutes"));
	}

	@Test
	public void theStoreAndCalendarSummariesShowTheirOwnEntries() throws Exception {
		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("Student Union");
		s.clickText("My activity");
		s.waitForTop(StoreAttendanceSubPage.class);
		s.waitForText("Spring Welcome Fair");
		assertFalse(s.texts().contains("Study Skills Workshop"));
		// The same duration appears both in short form and in long form.
		assertTrue(s.texts().contains("1 h 50 min"));
		assertTrue(s.texts().contains("1 hour 50 minutes"));

		s.openTermCalendar("Fall 2026");
		s.clickText("My activity");
		s.waitForTop(CalendarAttendanceSubPage.class);
		s.waitForText("Chemistry lab safety briefing");
		assertTrue(s.texts().contains("Fall 2026"));
		assertTrue(s.texts().toString(), s.texts().contains("Attended: 1 hour 23 minutes"));
		// The calendar summary lists only the events attended, not every event of the term.
		assertFalse(s.texts().contains("Midterm review session"));

		// Bob's attendance is his own: none at the Union
		s.signInAs("bob.tsosie@fortlewis.edu", "bob-pass-2026");
		s.app.get().findViewById(R.id.main_view_bottom_tab_campus).performClick();
		s.clickText("Student Union");
		s.clickText("My activity");
		s.waitForTop(StoreAttendanceSubPage.class);
		s.waitForText("No attendance yet");
	}

	@Test
	public void theForcedRatingsCannotBeLeftUntilRatedThenEndOnceAllAreRated() throws Exception {
		// the app coming back to the front asks for the rating the user owes
		s.app.pause().resume();
		RatingSubPage<?> page = s.waitForTop(RatingSubPage.class);
		s.waitForText("Study Skills Workshop");
		TextView submit = page.getView().findViewById(R.id.subpage_item_rating_submit_button);
		assertEquals("Submit rating", submit.getText().toString());
		// Submit stays disabled until a star is chosen.
		assertFalse(submit.isEnabled());

		// forced: a tap outside does not close it, nor does the system back
		page.getView().findViewById(R.id.subpage_transparent_background_bgview).performClick();
		AppRunner.waitFor(() -> true);
		assertSame(page, s.top());
		s.app.get().onBackPressed();
		AppRunner.waitFor(() -> true);
		assertSame(page, s.top());

		// The comment is optional: four stars alone enable submit.
		star(page, 4);
		assertTrue(submit.isEnabled());
		s.type(R.id.subpage_item_rating_comment_edittext, "Great tips");
		submit.performClick();
		// rated, the event is owed no more: the next rating owed opens, the user event's, then the provider check-in's
		PageHost next = rateNext(page, "Chemistry lab safety briefing");
		assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
		rateNext(next, "Math tutoring desk");
		AppRunner.waitFor(() -> !(s.top() instanceof RatingSubPage));

		// the provider's rating went on the check-in it rates: none is left to rate
		final List<CampusServiceProvider> owed = new ArrayList<>();
		// One-element array so the anonymous callback can set a flag that the waiting lambda
		// reads.
		final boolean[] answered = new boolean[1];
		s.mainView.getController().getResourceController().getCampusServiceProviderList(new ResultCallback<List<CampusServiceProvider>>() {
			@Override
			public void result(List<CampusServiceProvider> list) {
				owed.addAll(list);
				answered[0] = true;
			}
		});
		// The list arrives through the callback, possibly later, so the check waits for the
		// answer.
		AppRunner.waitFor(() -> answered[0]);
		assertTrue(owed.toString(), owed.isEmpty());
	}

	/** The forced rating opened after the previous one, rated with five stars. */
	private PageHost rateNext(PageHost previous, String title) throws Exception {
		// The old page may still be on top for a moment. Wait for a different rating page whose
		// view exists, since its views are looked up next.
		AppRunner.waitFor(() -> s.top() != previous && s.top() instanceof RatingSubPage && s.top().getView() != null);
		PageHost page = s.top();
		s.waitForText(title);
		TextView submit = page.getView().findViewById(R.id.subpage_item_rating_submit_button);
		assertEquals("Submit rating", submit.getText().toString());
		star(page, 5);
		submit.performClick();
		return page;
	}

	@Test
	public void aUserEventAndAServiceProviderAreRatedThroughTheirTasks() throws Exception {
		// the notification reminding Alice to rate her visit
		s.app.get().findViewById(R.id.main_view_bottom_tab_notifications).performClick();
		s.clickText("Rate your visit");
		PageHost providerPage = s.waitForTop(RatingSubPage.class);
		s.waitForText("Math tutoring desk");
		assertTrue(s.texts().contains("How helpful was your tutor?"));
		// Unlike the forced ratings, this one can be closed without rating.
		providerPage.closeSubPage();

		// last: a submitted rating may open the next forced one on top; the ended event Alice attended asks for its rating
		AppRunner.waitFor(() -> s.top() != providerPage);
		s.openTermCalendar("Fall 2026");
		s.clickText("Chemistry lab safety briefing");
		RatingSubPage<?> userEventPage = s.waitForTop(RatingSubPage.class);
		s.waitForText("Chemistry lab safety briefing");
		star(userEventPage, 5);
		s.click(R.id.subpage_item_rating_submit_button);
		AppRunner.waitFor(() -> userEventPage.getUpdatedContent() != null);
		// Five of five stars is stored as 100 percent.
		assertEquals(100, ((UserEvent) userEventPage.getUpdatedContent()).user_rating_percent);
	}

	private static void star(PageHost page, int stars) {
		ViewGroup bar = page.getView().findViewById(R.id.subpage_item_rating_ratingbar);
		// Stars count from 1, and the bar's children from 0.
		bar.getChildAt(stars - 1).performClick();
	}
}
