/*
 * Shows one school course's details and class times, and lets the user add the course's times to a
 * calendar. A refresh first looks the course up through the schedule queries, then starts two
 * loads. One loads calendars and then looks the course up again, passing through
 * CalendarsCallback, CourseFetchCallback and CourseApplyRunnable into applyCourseData. The other
 * is a direct API fetch whose times buildTimeGroups sorts into sections. Three busy flags track
 * these loads, and finishLoadingIfIdle either hides the wait view or replays a refresh that was
 * asked for in the meantime. The static add-time methods share CourseInfoModel with the picker and
 * times pages, and take a nullable page so they can run without touching this page's flags.
 */
package com.jalladex.view.courseinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.AcademicAccountManager;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.listener.NoOpListener;
import com.jalladex.controller.service.filter.CalendarFilter;
import com.jalladex.controller.service.query.CourseQuery;
import com.jalladex.controller.service.query.TitledCalendarQuery;
import com.jalladex.studentlifemobileapi.SLMAPIHTTPRequestResponse;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.coursetime.CourseTimeGrouper;
import com.jalladex.view.grades.SingleGradesListPage;
import com.jalladex.view.myevents.listing.AssignmentsByCoursePage;
import com.jalladex.view.myevents.listing.QuizzesByCoursePage;
import com.jalladex.view.pages.campus.courses.school.content.announcements.SchoolCourseAnnouncementsPage;
import com.jalladex.view.pages.campus.courses.school.content.discussions.SocialGroupDiscussionsPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@SuppressLint("InflateParams")
public class CourseInfoSubPage extends BackCloseSubPage {
	
	/**
	 * Model shared with the list controller and the section picker; its calendars, timeGroups and
	 * sectionNames are rebuilt by each refresh.
	 */
	final CourseInfoModel courseState = new CourseInfoModel();
	
	private CourseInfoListController timesView;
	
	/**
	 * Set when a refresh is asked for while a load is running; finishLoadingIfIdle replays it once
	 * every busy flag is clear.
	 */
	private boolean pendingRefresh = false;
	/**
	 * True from the start of refreshUIRun until CourseApplyRunnable has applied the calendars and
	 * the second course lookup.
	 */
	boolean refreshing = false;
	
	public CourseInfoSubPage(MainView view, int courseId) {
		super(view);
		
		// Both ids start as the given value; refreshUIRun replaces them with the id of the course
		// the queries return, when one comes back.
		courseState.resourceId = courseId;
		courseState.courseId = courseId;
		
		// Last known title values; fetchCourse falls back to them when the API gives no course,
		// and applyCourseData updates code and name.
		courseCode = null; courseName = null; courseDescription = null;
	}
	
	@Override public @NonNull Screen getAnalyticsCurrentContext() { return Screen.COURSE_INFO; }
	
	@Override public int getLayoutID() { return R.layout.subpage_school_course_info; }
	
	@Override protected int getTitleStringResId() { return R.string.course_info; }
	
	@Override
	public void initComponents(View view) {
		// The add button is shown only when the session has no restriction.
		setAddButtonVisible(controller.getSessionManager().getRestriction() == null);
		
		timesView = new CourseInfoListController(mainView, this, view, courseState);
		
		// A schedule reset reloads the page through the same busy-flag guard as any other refresh.
		addScheduleListener(new NoOpListener() {
			
			@Override
			public void onReset() {
				refreshUI();
			}
		});
		
		AcademicAccountManager accounts = controller.getMainActivity().getService().getAcademicAccountManager();
		// The last argument is the row index, which must match the switch cases in createRowPage;
		// the assignments row is always shown.
		bindRow(view, R.id.subpage_school_course_info_announcements_row, AnalyticsEvent.COURSES_CARD_ANNOUNCEMENTS, accounts.hasAnnouncementData(), 0);
		bindRow(view, R.id.subpage_school_course_info_discussions_row, AnalyticsEvent.COURSES_CARD_DISCUSSIONS, accounts.hasDiscussionData(), 1);
		bindRow(view, R.id.subpage_school_course_info_assignments_row, AnalyticsEvent.COURSES_CARD_ASSIGNMENTS, true, 2);
		bindRow(view, R.id.subpage_school_course_info_quizzes_row, AnalyticsEvent.COURSES_CARD_QUIZZES, accounts.hasQuizData(), 3);
		bindRow(view, R.id.subpage_school_course_info_grades_row, AnalyticsEvent.VIEW_MY_GRADES, accounts.hasGradesData(), 4);
		
		refreshUI();
	}
	
	/** A row to the course's announcements, discussions, assignments, quizzes or grades, shown when the school has them. */
	private void bindRow(@NonNull View view, int id, @NonNull AnalyticsEvent event, boolean shown, final int row) {
		View rowView = view.findViewById(id);
		// A GONE row still gets a listener, but it can't be clicked while hidden.
		rowView.setVisibility(shown ? View.VISIBLE : View.GONE);
		rowView.setOnClickListener(new ClickActionListener(event) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				openPage(createRowPage(row));
				// The analytics action runs with the course id as its extra, after the page has
				// been opened.
				callback.runActionWithExtra(courseState.courseId);
			}
		});
	}
	
	@NonNull
	private PageHost createRowPage(int row) {
		// Row 4 and any other unknown index fall through to the grades page.
		switch (row) {
			case 0: return new SchoolCourseAnnouncementsPage(mainView, Collections.singleton(courseState.courseId));
			case 1: return new SocialGroupDiscussionsPage(mainView, courseState.courseId);
			case 2: return new AssignmentsByCoursePage(mainView, courseState.courseId);
			case 3: return new QuizzesByCoursePage(mainView, courseState.courseId);
			default: return new SingleGradesListPage(mainView, courseState.courseId);
		}
	}
	
	
	private void refreshTimesView() { timesView.populateList(); }
	
	
	@Override
	protected void refreshUIRun() {
		super.refreshUIRun();
		
		// Example: a schedule reset during a load only sets pendingRefresh, so no second
		// overlapping chain starts; the refresh runs again when the last flag clears.
		if (refreshing || loadingCourse || loadingCalendars) {
			pendingRefresh = true;
			return;
		}
		
		setWaitViewVisible(true);
		
		pendingRefresh = false;
		
		// Both flags are set before the request, so a refresh that arrives before the callback is
		// queued as pending.
		refreshing = true;
		loadingCourse = true;
		controller.getScheduleManager().getQueries().requestCourse(courseState.resourceId, new ResultCallback<SchoolCourse>() {
			
			@Override
			public void result(@Nullable SchoolCourse schoolCourse) {
				if(schoolCourse != null){
					// A null course keeps the ids from the constructor; fetchCourse runs either
					// way.
					courseState.courseId = schoolCourse.id;
					courseState.resourceId = schoolCourse.id;
				}
				fetchCourse();
			}
		});
	}
	
	private boolean loadingCourse = false;
	private boolean loadingCalendars = false;
	
	private void fetchCourse() {
		CalendarsCallback calendarsCallback = new CalendarsCallback(this);
		// This chain ends in CourseApplyRunnable, which clears refreshing.
		controller.getScheduleManager().getQueries().requestCalendars(new CalendarFilter().setCoursesOnly(true), calendarsCallback);
		
		GetRequestCallBack<SchoolCourse> courseCallback = new GetRequestCallBack<SchoolCourse>() {
			
			@Override
			public void requestResult(@Nullable SchoolCourse result) {
				
				// Drop the times that users added themselves
				if (result != null) {
					// Iterates backwards so removing an entry doesn't shift the indices still to
					// visit. Example: three times where index 1 was added by a user: i=2 is kept,
					// i=1 is removed, i=0 is kept.
					for (int i = result.time_info.size() - 1; i >= 0; i--) {
						SchoolCourseTime time = result.time_info.get(i);
						if (time.added_user_id != 0) {
							result.time_info.remove(i);
						}
					}
				}

				// Model and flag updates are posted to the UI thread, where the calendar chain
				// also finishes.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String courseName, courseCode, courseDescription;
						
						if (result == null) {
							// No course data: keep the last known values
							courseCode = CourseInfoSubPage.this.courseCode;
							courseName =  CourseInfoSubPage.this.courseName;
							courseDescription =  CourseInfoSubPage.this.courseDescription;
						} else {
							courseCode = result.course_code;
							courseName = result.course_name;
							courseDescription = result.course_description;
						}

						courseState.courseCode = courseCode;
						courseState.courseName = courseName;
						courseState.courseDescription = courseDescription;

						// Also called with null, which leaves the groups and section names empty.
						buildTimeGroups(result);

						// Clears only this load's flag; the calendar chain clears refreshing on
						// its own.
						loadingCourse = false;
						finishLoadingIfIdle();
					}
				});
			}
		};
		
		// Ids of zero or below aren't sent to the API; instead the callback is handed a locally
		// built result with status -1 and no body.
		if (courseState.courseId > 0) {
			controller.getApiClient().getSchoolCoursesById(courseState.courseId, courseCallback);
		} else {
			courseCallback.requestCompleted(new SLMAPIWebServiceCaller.SLMAPIRequestResult(null, new SLMAPIHTTPRequestResponse(-1, null), null));
		}
	}
	
	final void finishLoadingIfIdle() {
		// Example: the course fetch finishes while the calendar chain is still running, so nothing
		// happens yet. Once CourseApplyRunnable clears refreshing, this either reruns refreshUIRun
		// for a queued request or hides the wait view.
		if (!refreshing && !loadingCourse && !loadingCalendars) {
			if (pendingRefresh) {
				refreshUIRun();
			} else {
				setWaitViewVisible(false);
			}
		}
	}
	
	
	final void applyCourseData(List<UserCalendar> calendars, @Nullable SchoolCourse schoolCourse) {
		courseState.calendars.clear();
		courseState.calendars.addAll(calendars);
		// Calendars are kept sorted by start, so the list and the add dialog show them in start
		// order.
		Collections.sort(courseState.calendars, UserCalendar.ASCENDING_START_COMPARATOR);
		// The course is stored even when null, but code and name are overwritten only when a
		// course arrived, so a failed lookup keeps the previous values.
		courseState.schoolCourse = schoolCourse;
		if (schoolCourse != null){
			String courseCodeFinal=null;
			String courseNameFinal=null;
			courseCodeFinal = schoolCourse.course_code;
			courseNameFinal =  schoolCourse.course_name;
			CourseInfoSubPage.this.courseCode = courseCodeFinal;
			CourseInfoSubPage.this.courseName = courseNameFinal;
			courseState.courseCode = courseCodeFinal;
			courseState.courseName = courseNameFinal;
		}
		refreshTimesView();
	}
	
	
	private static void openSectionPicker(final @NonNull MainView mainView, @Nullable CourseInfoSubPage page, final @NonNull CourseInfoModel courseState, String courseTimeCode) {
		// The picker gets the model's ids and groups so it can offer that section's times.
		mainView.openPage(new SectionTimePickerSubPage(mainView, page, courseState, courseTimeCode, courseState.timeIds, courseState.timeGroups));
	}
	
	private void buildTimeGroups(SchoolCourse schoolCourse) {
		courseState.timeGroups.clear();
		courseState.sectionNames.clear();
		
		// Times with an equal TimeGroupKey fall into one group. Keys are sorted so that groups and
		// sectionNames come out in key order and stay index-aligned.
		Map<CourseTimeGrouper.TimeGroupKey, List<SchoolCourseTime>> map = new HashMap<>();
		if (schoolCourse != null && !schoolCourse.time_info.isEmpty()) {
			for (SchoolCourseTime time : schoolCourse.time_info) {
				// Repeats the user-added filter from fetchCourse for any course passed in.
				if (time.added_user_id != 0) {
					continue; // Skip times added by users
				}
				CourseTimeGrouper.TimeGroupKey key = new CourseTimeGrouper.TimeGroupKey(time);
				List<SchoolCourseTime> list = map.get(key);
				if (list == null) {
					list = new ArrayList<>();
					map.put(key, list);
				}
				list.add(time);
			}
			
			List<CourseTimeGrouper.TimeGroupKey> keys = new ArrayList<>(map.keySet());
			Collections.sort(keys);
			for (CourseTimeGrouper.TimeGroupKey key : keys) {
				List<SchoolCourseTime> list = map.get(key);
				courseState.timeGroups.add(list);
				// Entry i of sectionNames names entry i of timeGroups.
				courseState.sectionNames.add(key.courseTimeCode);
			}
		}
		refreshTimesView();
	}
	
	public static void showAddTimeDialog(final @NonNull MainView mainView, final @Nullable CourseInfoSubPage page, final @NonNull CourseInfoModel courseState, final ActionCallback callback) {
		ViewUtils.ListDialogBuilder dlg = new ViewUtils.ListDialogBuilder(mainView.getController().getMainActivity(), ViewUtils.ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM);
		dlg.setTitleRes(R.string.add_class_time);
		
		// Without any calendars or sections, only the new-term item is offered.
		if (!courseState.calendars.isEmpty() || !courseState.sectionNames.isEmpty()) {
			// Records section names so a calendar with the same name doesn't get a second item.
			final Set<String> existingSections = new TreeSet<>();
			
			for (final String sectionName : courseState.sectionNames) {
				existingSections.add(sectionName);
				
				dlg.addItem(AnalyticsEvent.DIALOG_OPTION_ADD_CLASS_TO_EXISTING_SEMESTER).setText(sectionName).setAction(new Runnable() {
					// An empty list with a known section name makes addTimesToSemester open the
					// section picker.
					@Override public void run() { addTimesToSemester(mainView, page, courseState, null, sectionName, new ArrayList<SchoolCourseTime>()); }
				});
			}
			
			for (final UserCalendar calendar : courseState.calendars) {
				
				if (existingSections.contains(calendar.name))
					continue;
				
				dlg.addItem(AnalyticsEvent.DIALOG_OPTION_ADD_CLASS_TO_EXISTING_SEMESTER).setText(calendar.name).setAction(new Runnable() {
					// Opens the times page for this calendar id with nothing preselected.
					@Override public void run() { addTimesToCalendar(mainView, courseState, calendar.id, new ArrayList<SchoolCourseTime>()); }
				});
			}
		}
		
		dlg.addItem(AnalyticsEvent.DIALOG_OPTION_ADD_CLASS_TO_NEW_SEMESTER).setTextRes(R.string.new_term).setAction(new Runnable() {
			// A null calendar id makes the times page's selection create a new calendar first.
			@Override public void run() { addTimesToCalendar(mainView, courseState, null, new ArrayList<SchoolCourseTime>()); }
		});
		
		ViewUtils.showMultiChoiceDialog(dlg);
		// The default action runs right after the dialog is shown, not after the user picks an
		// item.
		callback.runDefaultAction();
	}
	
	static void addTimesOnUi(MainView mainView, CourseInfoModel courseState, @Nullable CourseInfoSubPage page, UserCalendar calendar, List<SchoolCourseTime> list) {
		// Both shown callers run from request callbacks; posting keeps the page's flag changes on
		// the UI thread.
		mainView.getController().getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				saveTimesToCalendar(mainView, courseState, page, calendar, list);
			}
		});
	}
	
	static void confirmAddSection(final MainView mainView, final CourseInfoModel courseState, final @Nullable CourseInfoSubPage page, final String courseTimeCode, final String sectionName) {
		if (courseTimeCode == null || "".equals(courseTimeCode) || sectionName == null || "".equals(sectionName))
			return;
		
		final List<SchoolCourseTime> list = new ArrayList<>();
		
		// Only each group's first time is compared; when it matches both the code and the section
		// name, the whole group is taken.
		for (final List<SchoolCourseTime> timeGroup : courseState.timeGroups) {
			if (timeGroup.isEmpty())
				continue;
			
			SchoolCourseTime time = timeGroup.get(0);
			if (! courseTimeCode.equals(time.course_time_code)
					|| ! sectionName.equals(time.section_name))
				continue;
			
			list.addAll(timeGroup);
		}
		if (list.isEmpty())
			return;
		
		Activity activity = mainView.getController().getMainActivity();
		ViewUtils.DialogBuilder dlg;
		
		// If any time is already in timeIds, the section counts as added, and the user gets a
		// notice instead of the yes/no question.
		boolean hasId = false;
		for (SchoolCourseTime courseTime : list) {
			if (courseState.timeIds.contains(courseTime.id)) {
				hasId = true;
				break;
			}
		}
		
		if (hasId) {
			dlg = new ViewUtils.DialogBuilder(activity)
					.setRichMessageRes(R.string.section_already_added);
		} else {
			Runnable okRunnable = new Runnable() {
				@Override
				public void run() {
					// The picker is closed only when it is the top page.
					PageHost pageHost = mainView.getPageManager().getTopPage();
					if (pageHost instanceof SectionTimePickerSubPage) {
						pageHost.closeSubPage();
					}
					// The course time code doubles as the calendar name to look up or create.
					resolveCalendarThenAdd(mainView, courseState, page, courseTimeCode, list);
				}
			};
			dlg = new ViewUtils.DialogBuilder(activity).setRichMessage(activity.getString(R.string.add_section_to_classes_question, mainView.getController().getMainActivity().getString(R.string.section) + " " + sectionName))
					.setOkLabel(activity.getString(R.string.yes)).setNeutralText(activity.getString(R.string.no))
					.setOkRunnable(okRunnable);
		}
		
		ViewUtils.showDialogOnUiThread(dlg);
	}
	
	private static void saveTimesToCalendar(MainView mainView, CourseInfoModel courseState, final @Nullable CourseInfoSubPage page, UserCalendar calendar, List<SchoolCourseTime> list) {
		if (page != null){
			// Cleared on both branches, since resolveCalendarThenAdd set it before the lookup.
			page.loadingCalendars = false;
		}
		
		// Null when calendar creation returned no calendar.
		if (calendar == null) {
			if (page != null){
				page.finishLoadingIfIdle();
			}
			
			ViewUtils.showShortToastOnUiThread(mainView.getController().getMainActivity(), R.string.sync_problem_please_retry);
			return;
		}
		
		for (SchoolCourseTime time : list) {
			// Each time is pointed at the resolved calendar before the course update is sent.
			time.calendar_id = calendar.id;
		}
		
		mainView.getController().getScheduleManager().getUpdateTrigger().refreshCourseAsync(new CourseQuery(courseState.resourceId).setTimes(list));
	}
	
	private static void resolveCalendarThenAdd(MainView mainView, CourseInfoModel courseState, final @Nullable CourseInfoSubPage page, String calendarName, List<SchoolCourseTime> list) {
		if (page != null) {
			page.setWaitViewVisible(true);
			// Holds finishLoadingIfIdle back until saveTimesToCalendar clears the flag.
			page.loadingCalendars = true;
		}
		CalendarFilter filter = new CalendarFilter().setCoursesOnly(true);
		CalendarResolveCallback callback = new CalendarResolveCallback(calendarName, mainView, courseState, page, list);
		mainView.getController().getScheduleManager().getQueries().requestCalendars(filter, callback);
	}
	
	static UserCalendar findCalendarByName(String calendarName, List<UserCalendar> calendars) {
		// Returns the first ongoing school-course calendar with this name; if none is ongoing, the
		// last name match, or null. Example: [past A, future A] gives future A, and [ongoing A,
		// later A] gives ongoing A. calendarName must be non-null when the list has entries.
		UserCalendar firstMatch = null;
		if(calendars != null) {
			for (UserCalendar calendar : calendars) {
				if (calendarName.equals(calendar.name) && calendar.type == UserCalendar.CALENDAR_TYPE_SCHOOL_COURSES) {
					if (calendar.isOnGoing())
						return calendar;
					firstMatch = calendar;
				}
			}
		}
		return firstMatch;
	}
	
	
	
	static void addTimesToSemester(final @NonNull MainView mainView, final @Nullable CourseInfoSubPage page, final @NonNull CourseInfoModel courseState, final @Nullable Integer calendarId, final String sectionName, final List<SchoolCourseTime> list) {
		// Example: a known section "X" with an empty list opens the picker; preselected times or
		// an unknown name open the times page.
		boolean semesterExists = sectionName != null && courseState.sectionNames.contains(sectionName);
		boolean shouldPickTime = list.isEmpty();
		
		if (semesterExists && shouldPickTime)
			openSectionPicker(mainView, page, courseState, sectionName);
		else
			addTimesToCalendar(mainView, courseState, calendarId, list);
	}
	
	
	
	private static void addTimesToCalendar(final @NonNull MainView mainView, final @NonNull CourseInfoModel courseState, final @Nullable Integer calendarId, final List<SchoolCourseTime> goodTimes) {
		mainView.openPage(new ClassTimesSubPage(mainView, calendarId, courseState.resourceId, goodTimes) {
			
			@Override
			protected void onTimesSelected(final UserCalendar calendar, final List<SchoolCourseTime> newTimes, final List<SchoolCourseTime> otherTimes) {
				// Selecting nothing leaves the course unchanged.
				if (newTimes.isEmpty() && otherTimes.isEmpty())
					return;
				
				Runnable finalRunnable = new Runnable() {
					
					@Override
					public void run() {
						// newTimes are sent as full times, while otherTimes are sent only by id.
						final List<SchoolCourseTime> list = new ArrayList<>(newTimes);
						final Set<Integer> ids = new TreeSet<>();
						
						for (SchoolCourseTime time : otherTimes)
							ids.add(time.id);
						controller.getScheduleManager().getUpdateTrigger().refreshCourseAsync(new CourseQuery(courseState.resourceId).setTimes(list).setIds(ids));
						
						// This anonymous ClassTimesSubPage sits in a static method, so refreshUI
						// and controller here belong to the times page.
						refreshUI();
					}
				};
				
				// Without an id, a calendar is created from the picked calendar's name and range;
				// with neither an id nor a picked calendar, nothing is sent.
				if (calendarId == null) {
					if (calendar != null) {
						// active_from and active_until are in seconds and are converted to
						// milliseconds, so 3600 becomes 3600000.
						TitledCalendarQuery query = (TitledCalendarQuery) new TitledCalendarQuery(1, calendar.name).setStart(calendar.active_from * 1000L).setEnd(calendar.active_until * 1000L);
						controller.getScheduleManager().getUpdateTrigger().createCalendarAsync(query
								.setCallback(new ResultCallback<UserCalendar>() {
									@Override
									public void result(@Nullable UserCalendar calendar) {
										if (calendar == null) {
											refreshUI();
										} else {
											for (SchoolCourseTime courseTime : newTimes) {
												// New times get the created calendar's id before the
												// update is sent.
												courseTime.calendar_id = calendar.id;
											}
											finalRunnable.run();
										}
									}
								}));
					}
				} else {
					finalRunnable.run();
				}
			}
		});
	}
	
	@Override
	protected void actionAddButton(final @NonNull ActionCallback callback) {
		showAddTimeDialog(mainView, this, courseState, callback);
	}
	
	
	/**
	 * First step of the refresh's calendar chain: once calendars arrive, it looks the course up
	 * again and passes both on.
	 */
	static class CalendarsCallback extends Callback<List<UserCalendar>> {
		
		final CourseInfoSubPage page;
		
		CalendarsCallback(CourseInfoSubPage page){
			this.page = page;
		}
		
		@Override
		public void result(@NonNull List<UserCalendar> calendars) {
			CourseFetchCallback courseFetchCallback = new CourseFetchCallback(this, calendars);
			page.controller.getScheduleManager().getQueries().requestCourse(page.courseState.resourceId, courseFetchCallback);
		}
	}
	
	static class CourseFetchCallback extends ResultCallback<SchoolCourse>{
		
		final CalendarsCallback calendarsCallback;
		final List calendars;
		
		CourseFetchCallback(CalendarsCallback calendarsCallback, List calendars){
			this.calendarsCallback = calendarsCallback;
			this.calendars = calendars;
		}
		@Override
		public void result(@Nullable SchoolCourse course) {
			CourseApplyRunnable runnable = new CourseApplyRunnable(this, course);
			// Applying is posted to the UI thread together with the calendars captured earlier.
			calendarsCallback.page.controller.getMainActivity().runOnUiThread(runnable);
		}
	}
	
	static class CourseApplyRunnable implements Runnable{
		final CourseFetchCallback fetchCallback;
		final SchoolCourse course;
		
		CourseApplyRunnable(CourseFetchCallback fetchCallback, SchoolCourse course){
			this.fetchCallback = fetchCallback;
			this.course = course;
		}
		@Override
		public void run() {
			fetchCallback.calendarsCallback.page.applyCourseData(fetchCallback.calendars, course);
			// Cleared only after applyCourseData, so finishLoadingIfIdle sees the chain as
			// finished.
			fetchCallback.calendarsCallback.page.refreshing = false;
			fetchCallback.calendarsCallback.page.finishLoadingIfIdle();
		}
	}
	
	/**
	 * Resolves a calendar by name for confirmAddSection, and creates one when none matches.
	 */
	static class CalendarResolveCallback extends Callback<List<UserCalendar>> {
		final String calendarName;
		final MainView mainView;
		final CourseInfoModel courseState;
		final CourseInfoSubPage page;
		final List times;
		
		CalendarResolveCallback(String calendarName, MainView mainView, CourseInfoModel courseState, final @Nullable CourseInfoSubPage page, List times){
			this.calendarName = calendarName;
			this.mainView = mainView;
			this.courseState = courseState;
			this.page = page;
			this.times = times;
		}
		@Override
		public void result(@NonNull List<UserCalendar> calendars) {
			UserCalendar existingCalendar = findCalendarByName(calendarName, calendars);
			
			if (existingCalendar == null) {
				// The new calendar gets only a name here, with no start or end, unlike in
				// addTimesToCalendar.
				final TitledCalendarQuery filter = new TitledCalendarQuery(1, calendarName);
				mainView.getController().getScheduleManager().getUpdateTrigger().createCalendarAsync(filter.setCallback(new CreatedCalendarCallback(this)));
			} else {
				addTimesOnUi(mainView, courseState, page, existingCalendar, times);
			}
		}
	}
	static class CreatedCalendarCallback extends ResultCallback<UserCalendar> {
		final CalendarResolveCallback resolveCallback;
		
		CreatedCalendarCallback(CalendarResolveCallback resolveCallback){
			this.resolveCallback = resolveCallback;
		}
		@Override
		public void result(@Nullable UserCalendar result) {
			// A null result reaches saveTimesToCalendar, which shows the retry toast.
			addTimesOnUi(resolveCallback.mainView, resolveCallback.courseState, resolveCallback.page, result, resolveCallback.times);
		}
	}

	private String courseCode;
	private String courseName;
	/**
	 * Set once, in the constructor; fetchCourse uses it as the description fallback.
	 */
	private final String courseDescription;
}
