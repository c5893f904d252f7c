/*
 * Shows one calendar as a single list: fixed rows for the user's activity and due dates, a row per
 * curriculum, the courses that have meeting times in this calendar, links to those courses'
 * assignments, quizzes and grades, then the events grouped under day headers. refreshUIImpl loads
 * the calendar (from the schedule cache, else from the API), its events and its curricula on a
 * background thread. It hands them to buildRows and swaps the rows into the adapter on the UI
 * thread. The page refreshes when it is added and whenever the schedule manager resets, and each
 * row builds the page it opens at click time.
 */
package com.jalladex.view.subpage.campus.events.calendar;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserCurriculum;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.attendance.CalendarAttendanceSubPage;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.courseinfo.CourseInfoSubPage;
import com.jalladex.view.coursetime.CourseTimeGrouper;
import com.jalladex.view.grades.MultiGradesListPage;
import com.jalladex.view.myevents.listing.CourseAssignmentsPage;
import com.jalladex.view.myevents.listing.CourseQuizzesPage;
import com.jalladex.view.myevents.listing.DueDatesPage;
import com.jalladex.view.profile.otheruser.CurriculumDetailsPage;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.userevent.UserEventDisplayPage;
import com.jalladex.view.userevent.UserEventPages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A calendar (a term, a school calendar): the user's activity in it and the due dates, the courses that meet in it
 * with their weekly times and their assignments, quizzes and grades, then its agenda, the events day by day. A course opens its info, an event its
 * details; the add button creates an event.
 */
public class CalendarPage extends BackCloseSubPage {
	
	/**
	 * Id of the calendar shown; the requests, the course time grouping, the activity page and new
	 * events all use it.
	 */
	private final int calendarId;
	/**
	 * Created in initComponents and filled only on the UI thread, by refreshUIImpl.
	 */
	private UIBlockListAdapter adapter;
	
	public CalendarPage(@NonNull MainView mainView, int calendarId) {
		super(mainView);
		this.calendarId = calendarId;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.SCHOOL_CALENDAR_DETAILS;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_calendar;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.calendar;
	}
	
	@Override
	protected void initComponents(View view) {
		// Declared with the two row kinds buildRows produces: section titles and base rows.
		adapter = new UIBlockListAdapter(controller.getMainActivity(), UIBListSectionTitle.Params.class, UIBBaseRowItem.Params.class);
		((ListView) view.findViewById(R.id.subpage_calendar_listview)).setAdapter(adapter);
		
		// A schedule reset can change the cached calendar and courses that refreshUIImpl and
		// buildRows read, so the list is rebuilt.
		addScheduleListener(new NoOpListener() {
			@Override
			public void onReset() {
				refreshUI();
			}
		});
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// Reloads each time the page is added, not only when it is created.
		refreshUI();
	}
	
	@Override
	protected void actionAddButton(@NonNull ActionCallback callback) {
		// The new event page gets this calendar's id; refreshUIImpl shows the add button only for
		// calendars whose content is not read-only.
		openPage(new UserEventPages(mainView, null, UserEvent.UserEventType.DEFAULT, null, calendarId));
		callback.runDefaultAction();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		setWaitViewVisible(true);
		controller.runInBackground(new Runnable() {
			@Override
			public void run() {
				// The cached calendar is used first. Only when the schedule manager has none is it
				// fetched, and a failed fetch closes the page with the HTTP code, since nothing
				// can be shown without it.
				UserCalendar calendar = controller.getScheduleManager().getQueries().getCalendar(calendarId);
				if (calendar == null) {
					GetRequestCallBack<UserCalendar> calendarCallback = new GetRequestCallBack<>();
					controller.getApiClient().getUserCalendar(null, calendarId, calendarCallback);
					// waitAndGetResult blocks until the request ends, which is why the whole load
					// runs in runInBackground rather than on the UI thread.
					SLMAPIRequestResult<UserCalendar> result = calendarCallback.waitAndGetResult();
					calendar = SLMAPIRequestResult.getResource(result);
					if (calendar == null) {
						closeSubPageWithHttpErrorCode(SLMAPIRequestResult.getHttpResponseCode(result));
						return;
					}
				}
				
				GetRequestCallBack<ResourcesListResource<UserEvent>> eventsCallback = new GetRequestCallBack<>();
				controller.getApiClient().getAllUserEventsForCalendarId(null, calendarId, eventsCallback);
				// Unlike the calendar, a failed event or curricula request is not fatal:
				// getResource yields null and an empty list goes to buildRows instead, so that
				// section just comes out empty.
				ResourcesListResource<UserEvent> events = SLMAPIRequestResult.getResource(eventsCallback.waitAndGetResult());
				
				// the user's curricula in this term
				GetRequestCallBack<ResourcesListResource<UserCurriculum>> curriculaCallback = new GetRequestCallBack<>();
				controller.getApiClient().getUserCurriculum(1, 10, calendarId, curriculaCallback);
				ResourcesListResource<UserCurriculum> curricula = SLMAPIRequestResult.getResource(curriculaCallback.waitAndGetResult());
				
				// Copied into a final local because calendar is reassigned above, and the
				// UI-thread Runnable can capture only an effectively final variable.
				final UserCalendar shownCalendar = calendar;
				// Rows are built here on the background thread, so the UI thread only swaps them
				// in.
				final List<AbstractUIBParams> rows = buildRows(events == null ? new ArrayList<UserEvent>() : events.resourcesList,
						curricula == null ? new ArrayList<UserCurriculum>() : curricula.resourcesList);
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setTitleComponentText(shownCalendar.name);
						setAddButtonVisible(!UserCalendar.isReadOnlyCalendarContent(shownCalendar));
						// Clear then addAll replaces the whole list. onComplete runs last, after
						// the wait view is hidden, to end the refresh.
						adapter.clear();
						adapter.addAll(rows);
						adapter.notifyDataSetChanged();
						setWaitViewVisible(false);
						onComplete.run();
					}
				});
			}
		});
	}
	
	/**
	 * Builds the rows in display order. Courses come from the schedule manager's cached course
	 * list, not from the events passed in, and the events are shown after every course section.
	 */
	@NonNull
	private List<AbstractUIBParams> buildRows(@NonNull List<UserEvent> events, @NonNull List<UserCurriculum> curricula) {
		List<AbstractUIBParams> rows = new ArrayList<>();
		rows.add(itemsRow(R.string.my_activity, AnalyticsEvent.SCHOOL_CALENDAR_MY_ACTIVITY_BUTTON, () -> new CalendarAttendanceSubPage(mainView, calendarId)));
		rows.add(itemsRow(R.string.due_dates, AnalyticsEvent.SCHOOL_CALENDAR_DUE_DATES_BUTTON, () -> new DueDatesPage(mainView)));
		// One row per curriculum, titled with its degree name and opening its details; the
		// curriculum id is the analytics extra.
		for (final UserCurriculum curriculum : curricula) {
			UIBBaseRowItem.Params row = new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(curriculum.degree_name);
			row.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					openPage(new CurriculumDetailsPage(mainView, curriculum));
					callback.runActionWithExtra(curriculum.id);
				}
			});
			rows.add(row);
		}
		
		// the courses meeting in this calendar
		final Set<Integer> courseIds = new HashSet<>();
		// The Courses title is added just before the first course that has times, so no empty
		// section appears.
		boolean titled = false;
		for (final SchoolCourse course : controller.getScheduleManager().getQueries().getCourses()) {
			// A fresh grouper for each course; groupTimesForCalendar yields groups of times in
			// this calendar, and each group becomes one line of the description.
			CourseTimeGrouper grouper = new CourseTimeGrouper();
			grouper.addTimes(course.time_info);
			List<String> times = new ArrayList<>();
			for (List<SchoolCourseTime> group : grouper.groupTimesForCalendar(controller.getMainActivity(), calendarId)) {
				List<Integer> dayCodes = new ArrayList<>();
				for (SchoolCourseTime time : group) {
					// Each time's day code is converted to a Gregorian day code before getTimeText
					// formats the group.
					dayCodes.add(UserEvent.getGregorianCodeFromDayCode(time.day_of_week));
				}
				times.add(CourseTimeGrouper.getTimeText(controller.getMainActivity(), group, dayCodes));
			}
			// A course with no times in this calendar is skipped entirely: it gets no row and its
			// id stays out of courseIds.
			if (times.isEmpty()) {
				continue;
			}
			if (!titled) {
				rows.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.courses));
				titled = true;
			}
			// Title example: code "MATH101" with name "Calculus" gives "MATH101 - Calculus", and
			// an empty code gives just "Calculus". The time lines are joined with newlines.
			UIBBaseRowItem.Params row = new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(CoreUtils.isEmpty(course.course_code) ? course.course_name : course.course_code + " - " + course.course_name)
					.setDescription(CoreUtils.join(times, "\n"));
			row.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					openPage(new CourseInfoSubPage(mainView, course.id));
					callback.runActionWithExtra(course.id);
				}
			});
			rows.add(row);
			courseIds.add(course.id);
		}
		
		// the items of the term's courses
		if (!courseIds.isEmpty()) {
			rows.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.course_items));
			rows.add(itemsRow(R.string.assignments, () -> new CourseAssignmentsPage(mainView, courseIds)));
			rows.add(itemsRow(R.string.quizzes, () -> new CourseQuizzesPage(mainView, courseIds)));
			rows.add(itemsRow(R.string.grades, () -> new MultiGradesListPage(mainView, courseIds)));
		}
		
		// the agenda: the events by day
		List<UserEvent> sorted = new ArrayList<>(events);
		// Sorted on a copy, so the caller's list is left untouched.
		Collections.sort(sorted, UserEvent.DEFAULT_COMPARATOR);
		// A header is added whenever an event's day text differs from the previous event's. Events
		// therefore share a header only when the sort places them next to each other, and the
		// initial null forces a header before the first event.
		String lastDay = null;
		for (final UserEvent event : sorted) {
			// A start of -1 puts the event under the Ongoing header and leaves its row without a
			// time description.
			String day = event.start == -1 ? controller.getMainActivity().getString(R.string.ongoing)
					: RETimeFormatter.calendarDayHeaderToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(event.start));
			if (!CoreUtils.objectsEqual(day, lastDay)) {
				rows.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleText(day));
				lastDay = day;
			}
			UIBBaseRowItem.Params row = new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(event.title)
					.setDescription(event.start == -1 ? null : timeText(event));
			row.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					openPage(new UserEventDisplayPage(mainView, event.id, event.type));
					callback.runActionWithExtra(event.id);
				}
			});
			rows.add(row);
		}
		return rows;
	}
	
	/** Makes the page a row opens, anew at each click: a page closed is killed. */
	private interface PageMaker {
		@NonNull PageHost make();
	}
	
	/**
	 * Shorthand for a link row logged under the generic row selection event.
	 */
	@NonNull
	private UIBBaseRowItem.Params itemsRow(int titleResId, @NonNull final PageMaker page) {
		return itemsRow(titleResId, AnalyticsEvent.ROW_SELECTION, page);
	}
	
	/**
	 * The row's title comes from a string resource. A click calls page.make(), so each click opens
	 * a new page instance, and reports the given analytics event with no extra.
	 */
	@NonNull
	private UIBBaseRowItem.Params itemsRow(int titleResId, @NonNull AnalyticsEvent event, @NonNull final PageMaker page) {
		UIBBaseRowItem.Params row = new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(titleResId);
		row.setOnClickListener(new ClickActionListener(event) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				openPage(page.make());
				callback.runDefaultAction();
			}
		});
		return row;
	}
	
	/**
	 * Description for a timed agenda row: the All day text for an all-day event, otherwise its
	 * start and end, both given in epoch seconds.
	 */
	@Nullable
	private String timeText(@NonNull UserEvent event) {
		if (event.is_all_day) {
			return controller.getMainActivity().getString(R.string.all_day);
		}
		return RETimeFormatter.timeWithDurationToString(controller.getMainActivity(),
				RETimeFormatter.EpochTime.fromSeconds(event.start), RETimeFormatter.EpochTime.fromSeconds(event.end));
	}
}
