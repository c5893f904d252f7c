/*
 * Shows the details of one user event in a sub-page built from stacked UI blocks. initComponents
 * creates the blocks once in on-screen order and hides the optional ones, and viewAdded then
 * starts refreshUI. refreshUIImpl loads the event, from the cache first and then from the server,
 * and then its course, its calendar and, for quiz to-dos, its quiz, through a chain of callbacks
 * that ends in a Triple. populateViews then fills the blocks and shows or hides them on the UI
 * thread. The loaded event, calendar, course and quiz stay in fields so the edit, delete and
 * reminder actions can use them, and attendance updates or schedule resets run the whole refresh
 * again.
 */
package com.jalladex.view.userevent;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.RERippleTouchFeedbackView;
import com.jalladex.controller.service.NotificationHelper;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.calendar.agenda.RecurrenceRule;
import com.jalladex.controller.service.query.EventTypeQuery;
import com.jalladex.controller.service.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.AbstractResourceWithLocation;
import com.jalladex.studentlifemobileapi.resource.CourseQuiz;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.cache.item.ItemRef;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.pair.Triple;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBAttendance;
import com.jalladex.view.uicomponents.uiblock.UIBAttendanceFeedback;
import com.jalladex.view.uicomponents.uiblock.UIBAttendanceTimeSpent;
import com.jalladex.view.uicomponents.uiblock.UIBButton;
import com.jalladex.view.uicomponents.uiblock.UIBCalendar;
import com.jalladex.view.uicomponents.uiblock.UIBCourse;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBDueDate;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBLinkPreviewsGroup;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBReminder;
import com.jalladex.view.uicomponents.uiblock.UIBTimeTitled;
import com.jalladex.view.uicomponents.uiblock.UIBTimeTwoLines;
import com.jalladex.view.uicomponents.uiblock.UIBTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.Collections;
import java.util.List;

public class UserEventDisplayPage extends BackCloseSubPage {
	
	/**
	 * Id used for the cache and server lookups, the analytics extra id, the viewed notifications
	 * and deletion.
	 */
	private final int               eventId;
	/**
	 * Null when the first constructor is used; it only chooses the analytics screen.
	 */
	@Nullable private final Integer eventType;
	/**
	 * Non-null only through the event constructor; that marks the page as opened from a calendar,
	 * which turns off modification in populateViews, and it seeds currentEvent before the first
	 * load.
	 */
	@Nullable private final UserEvent initialEvent;
	
	/**
	 * Latest loaded event; while it is null, edit and reminder changes do nothing.
	 */
	@Nullable private UserEvent     currentEvent;
	/**
	 * Calendar, course and quiz hold the results of the last loadCalendarAndCourse, and any of
	 * them may be null.
	 */
	@Nullable private UserCalendar  calendar;
	@Nullable private SchoolCourse  course  = null;
	@Nullable private CourseQuiz    quiz    = null;
	
	/**
	 * Blocks are created in initComponents, which must run before populateViews touches them.
	 */
	private UIBImageBanner          imageBanner;
	private UIBTitle                titleBlock;
	private UIBAttendanceTimeSpent  attendanceTimeBlock;
	private UIBAttendanceFeedback   attendanceFeedbackBlock;
	private UIBLinkPreviewsGroup    virtualLocationLinks;
	private UIBTimeTwoLines         timeBlock;
	private UIBLocation             locationBlock;
	private UIBCourse               courseBlock;
	private UIBCalendar             calendarBlock;
	private UIBDueDate              dueDateBlock;
	private UIBTimeTitled           startDateBlock;
	private UIBTimeTitled           endDateBlock;
	private UIBReminder             reminderBlock;
	private UIBLinkPreviewsGroup    metadataLinks;
	private UIBDescription          descriptionBlock;
	private UIBButton               deleteButton;
	
	public UserEventDisplayPage(@NonNull MainView mainView, int eventId) {
		super(mainView);
		
		this.eventId      = eventId;
		this.eventType    = null;
		this.initialEvent = null;
	}
	
	public UserEventDisplayPage(@NonNull MainView mainView, int eventId, int eventType) {
		super(mainView);
		
		this.eventId      = eventId;
		this.eventType    = eventType;
		this.initialEvent = null;
	}
	
	public UserEventDisplayPage(MainView mainView, @NonNull UserEvent initialEvent) {
		super(mainView);
		
		this.eventId      = initialEvent.id;
		this.eventType    = initialEvent.type;
		this.initialEvent = initialEvent;
	}

	/**
	 * Returns a rule whose end time is the event end in milliseconds and whose weekday flags are
	 * set when any recurring entry maps to that day; a null event or an empty entry list gives
	 * null, and the entry list must not be null.
	 */
	@Nullable
	private static RecurrenceRule buildRecurrence(@Nullable UserEvent userEvent) {
		if (userEvent == null) {
			return null;
		}

		List<RecurringTimeInformation> recurring_time_info = userEvent.recurring_time_info;
		if (recurring_time_info.isEmpty()) {
			return null;
		}

		// End is in seconds; for example 90 becomes 90000 ms.
		long recurrenceRuleEndDate = userEvent.end * 1000L;

		boolean monday = false, tuesday = false, wednesday = false, thursday = false, friday = false, saturday = false, sunday = false;

		// Gregorian codes follow java.util.Calendar, 1 for Sunday through 7 for Saturday; a code
		// outside that range sets no flag, and repeated days just set the same flag again. For
		// example, entries mapping to 2 and 6 give monday and friday true and the rest false.
		for (RecurringTimeInformation recurringTimeInformation: recurring_time_info) {
			if (UserEvent.getGregorianCodeFromDayCode(recurringTimeInformation.recurring_day_of_week) == 2) {
				monday = true;
			}
			else if (UserEvent.getGregorianCodeFromDayCode(recurringTimeInformation.recurring_day_of_week) == 3) {
				tuesday = true;
			}
			else if (UserEvent.getGregorianCodeFromDayCode(recurringTimeInformation.recurring_day_of_week) == 4) {
				wednesday = true;
			}
			else if (UserEvent.getGregorianCodeFromDayCode(recurringTimeInformation.recurring_day_of_week) == 5) {
				thursday = true;
			}
			else if (UserEvent.getGregorianCodeFromDayCode(recurringTimeInformation.recurring_day_of_week) == 6) {
				friday = true;
			}
			else if (UserEvent.getGregorianCodeFromDayCode(recurringTimeInformation.recurring_day_of_week) == 7) {
				saturday = true;
			}
			else if (UserEvent.getGregorianCodeFromDayCode(recurringTimeInformation.recurring_day_of_week) == 1) {
				sunday = true;
			}
		}

		return new RecurrenceRule(recurrenceRuleEndDate, monday, tuesday, wednesday, thursday, friday, saturday, sunday);
	}

	/**
	 * Second link of the load chain: it receives the calendar, carries the course from the first
	 * link and completes the Triple, fetching the quiz first when the event is a quiz to-do with a
	 * positive ref_id.
	 */
	private class EventCalendarCallback extends ResultCallback<UserCalendar> {
		
		private final EventCourseCallback courseCallback;
		private final SchoolCourse        course;
		
		EventCalendarCallback(EventCourseCallback courseCallback, SchoolCourse course) {
			this.courseCallback = courseCallback;
			this.course         = course;
		}

		@Override
		public void result(@Nullable UserCalendar calendar) {
			// quiz events also need the quiz details
			if (courseCallback.event.type == UserEvent.UserEventType.QUIZ_TODO && courseCallback.event.ref_id > 0) {
				courseCallback.page.controller.getApiClient().getCourseQuiz(courseCallback.event.ref_id,
						new GetRequestCallBack<CourseQuiz>() {
					@Override
					protected void requestResult(@Nullable CourseQuiz quiz, int httpCode, String errorMessage) {
						// A failed quiz fetch closes the page with the HTTP code and never calls
						// the outer callback, so populateViews does not run.
						if (quiz == null) {
							courseCallback.page.closeSubPageWithHttpErrorCode(httpCode);
						} else {
							courseCallback.callback.result(new Triple<>(calendar, course, quiz));
						}
					}
				});
			} else {
				// Without a quiz the third slot is null, which makes populateViews show the time
				// block instead of the due, start and end blocks.
				courseCallback.callback.result(new Triple<>(calendar, course, null));
			}
		}
		
	}

	/**
	 * First link of the load chain: it receives the course for event.extra_id, which may be null,
	 * then requests the calendar for event.calendar_id; its page, event and outer callback are
	 * read by EventCalendarCallback.
	 */
	private class EventCourseCallback extends ResultCallback<SchoolCourse> {
		
		private final UserEventDisplayPage page;
		private final UserEvent            event;
		private final Callback             callback;
		
		EventCourseCallback(UserEventDisplayPage page, UserEvent event, Callback callback) {
			this.page     = page;
			this.event    = event;
			this.callback = callback;
		}

		@Override
		public void result(@Nullable SchoolCourse course) {
			page.controller.getScheduleManager().getQueries().requestCalendar(this.event.calendar_id,
					new EventCalendarCallback(this, course));
		}
		
	}
	
	/**
	 * Tries the cache first and asks the server only when the cache gives null; a server failure
	 * closes the page instead of calling back.
	 */
	private void loadEvent(@NonNull ResultCallback<UserEvent> callback) {
		loadCachedEvent(new ResultCallback<UserEvent>() {
			@Override
			public void result(@Nullable UserEvent event) {
				if (event == null) {
					fetchEventFromServer(callback);
				} else {
					callback.result(event);
				}
			}
		});
	}
	
	/**
	 * With no signed-in user the cache is skipped and null is reported, so loadEvent falls through
	 * to the server.
	 */
	private void loadCachedEvent(@NonNull ResultCallback<UserEvent> callback) {
		if (controller.getSessionManager().getCurrentUser() == null) {
			callback.result(null);
			return;
		}
		controller.getScheduleManager().getQueries().requestEvent(eventId, new ResultCallback<UserEvent> () {
			@Override public void result(@Nullable final UserEvent event) {
				callback.result(event);
			}
		});
	}
	
	private void fetchEventFromServer(@NonNull ResultCallback<UserEvent> callback) {
		controller.getApiClient().getUserEvent(false, eventId, new GetRequestCallBack<UserEvent> () {
			// On a null event the page closes with the HTTP code and the callback is never called.
			@Override protected void requestResult(final @Nullable UserEvent event, final int httpCode, final String errorMessage) {
				if (event == null) {
					closeSubPageWithHttpErrorCode(httpCode);
					return;
				}
				callback.result(event);
			}
		});
	}
	
	/**
	 * Without a signed-in user all three values are null, so populateViews shows the plain time
	 * block with no course or calendar.
	 */
	private void loadCalendarAndCourse(@NonNull UserEvent event, Callback<Triple<UserCalendar, SchoolCourse, CourseQuiz>> callback) {
		if (controller.getSessionManager().getCurrentUser() == null) {
			callback.result(new Triple<UserCalendar, SchoolCourse, CourseQuiz> (null, null, null));
			return;
		}
		controller.getScheduleManager().getQueries().requestCourse(event.extra_id, new EventCourseCallback(this, event, callback));
	}

	/**
	 * Must run on the UI thread; a null event leaves every block as it is.
	 */
	private void populateViews(@Nullable UserCalendar calendar, @Nullable final UserEvent event, @Nullable SchoolCourse course, @Nullable CourseQuiz quiz) {
		if (event == null) {
			return;
		}

		final User user = controller.getSessionManager().getCurrentUser();
		final boolean isCreatedFromCalendar = initialEvent != null;
		// Example: the user's own event in a writable calendar, not opened from a calendar and not
		// a campus or hangout type, is modifiable; the same event opened through the event
		// constructor is not. A null calendar counts as writable.
		final boolean eventCanBeModified = (
				!isCreatedFromCalendar &&
				!(event.type == UserEvent.UserEventType.CAMPUS_EVENT) &&
				!(event.type == UserEvent.UserEventType.STUDY_USER_HANGOUT) &&
				!(event.type == UserEvent.UserEventType.CHALLENGE_USER_HANGOUT) &&
				(calendar == null || !UserCalendar.isReadOnlyCalendarContent(calendar)) &&
				(user != null && event.user_id == user.id));

		// Type codes pick the page title; 12 and 36 share one title, the same pair that
		// getAnalyticsCurrentContext treats as exam details.
		switch (event.type) {
			case 13: setTitleComponentText(R.string.due_date_details); break;
			case 8: setTitleComponentText(R.string.assignment_details); break;
			case 39: setTitleComponentText(R.string.quiz_details); break;
			case 12:
			case 36: setTitleComponentText(R.string.exam_and_quiz_details); break;
			default: setTitleComponentText(R.string.event_details); break;
		}

		imageBanner.setParams(new UIBImageBanner.Params(controller.getMainActivity()).setImageUrl(event.image_url));

		titleBlock.setText(event.title);

		// One attendance controller is shared by both attendance blocks; when it reports an
		// updated event, that event is stored and the page refreshes, and a null result is
		// ignored.
		AbstractUIBAttendance.EventAttendanceController takeAttendanceController = new AbstractUIBAttendance.EventAttendanceController(controller, event, new ResultCallback<UserEvent>() {
			@Override
			public void result(@Nullable UserEvent result) {
				if (result == null) {
					return;
				}
				currentEvent = result;
				refreshUI();
			}
		});
		attendanceTimeBlock.locallySetAttendanceDataRun(takeAttendanceController);
		attendanceFeedbackBlock.locallySetAttendanceDataRun(takeAttendanceController);

		// Both sides are in milliseconds; the virtual location links show only while the event has
		// not ended, and missing virtual metadata passes a null list.
		if (event.end * 1000L <= System.currentTimeMillis()) { // event has already ended
			virtualLocationLinks.setVisible(false);
		} else {
			virtualLocationLinks.setVisible(true);
			virtualLocationLinks.setParams(new UIBLinkPreviewsGroup.Params (controller.getMainActivity())
					.setLinksMetadataList(event.virtual_location_metadata == null ? null : Collections.singletonList(event.virtual_location_metadata))
					.setLinkClickAnalyticsActionParams(new ItemRef(eventId)));
		}

		// Time display is chosen in this order: a start of -1 shows the ongoing text with an empty
		// second line, a to-do shows only its start, a non-recurring event shows start, end and
		// all-day, and a recurring one uses the formatted rule. The to-do check comes first, so a
		// recurring to-do still shows only its start.
		RecurrenceRule recurrenceRule = buildRecurrence(event);
		if (event.start == -1) {
			timeBlock.setParams(new UIBTimeTwoLines.Params(controller.getMainActivity())
					.setTimeStrings(new NonNullPair<String, String>(controller.getMainActivity().getString(R.string.ongoing), "")));
		} else if (UserEvent.UserEventType.isTodo(event.type)) {
			timeBlock.setParams(new UIBTimeTwoLines.Params(controller.getMainActivity())
					.setStartTime(RETimeFormatter.EpochTime.fromSeconds(event.start)));
		} else if (recurrenceRule == null) {
			timeBlock.setParams(new UIBTimeTwoLines.Params(controller.getMainActivity())
					.setStartTime(RETimeFormatter.EpochTime.fromSeconds(event.start))
					.setEndTime(RETimeFormatter.EpochTime.fromSeconds(event.end))
					.setAllDay(event.is_all_day));
		} else {
			NonNullPair<String, String> timeStrings = RETimeFormatter.dateTimeWithDurationToTwoString(controller.getMainActivity(),
					RETimeFormatter.EpochTime.fromSeconds(event.start),
					RETimeFormatter.EpochTime.fromSeconds(event.end),
					event.is_all_day,
					recurrenceRule);
			timeBlock.setParams(new UIBTimeTwoLines.Params(controller.getMainActivity()).setTimeStrings(timeStrings));
		}
		
		locationBlock.setLocationInfo(controller, AbstractResourceWithLocation.getLocationString(event), event.latitude, event.longitude);

		// These params are always applied to the calendar block below, but get a title only when
		// there is no course and the calendar is known.
		UIBCalendar.Params calendarParams = new UIBCalendar.Params(controller.getMainActivity());
		// Either the time block or the due, start and end blocks end up visible, and a course
		// always hides the calendar block.
		if (course == null) {
			timeBlock.setVisible(true);
			courseBlock.setVisible(false);
			dueDateBlock.setVisible(false);
			startDateBlock.setVisible(false);
			endDateBlock.setVisible(false);
			if (calendar != null) {
				calendarBlock.setVisible(true);
				// The user to-do calendar gets a fixed string instead of its own name.
				calendarParams.setTitle(calendar.type == UserCalendar.CALENDAR_TYPE_USER_TODO ? controller.getMainActivity().getString(R.string.my_due_dates): calendar.name);
			} else {
				calendarBlock.setVisible(false);
			}
		} else {
			UIBCourse.Params params = new UIBCourse.Params(controller.getMainActivity());
			// An empty course name puts the course code in the title with no description;
			// otherwise the name is the title and the code the description.
			if (CoreUtils.isEmpty(course.course_name)) {
				params.setTitle(course.course_code);
			} else {
				params.setTitle(course.course_name);
				params.setDescription(course.course_code);
			}
			courseBlock.setParams(params);
			courseBlock.setVisible(true);
			calendarBlock.setVisible(false);
			if (quiz != null)  {
				timeBlock.setVisible(false);
				dueDateBlock.setVisible(true);
				dueDateBlock.setParams(new UIBDueDate.Params(controller.getMainActivity()).setTitle(R.string.due_date)
						.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(quiz.due_epoch_time))));
				// An open or close time of -1 means there is no such date, so its block is hidden.
				if (quiz.open_epoch_time == -1) {
					startDateBlock.setVisible(false);
				} else {
					startDateBlock.setParams(new UIBTimeTitled.Params(controller.getMainActivity()).setTitle(R.string.start_date)
							.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(quiz.open_epoch_time))));
					startDateBlock.setVisible(true);
				}
				if (quiz.close_epoch_time == -1) {
					endDateBlock.setVisible(false);
				} else {
					endDateBlock.setParams(new UIBTimeTitled.Params(controller.getMainActivity()).setTitle(R.string.end_date)
							.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(quiz.close_epoch_time))));
					endDateBlock.setVisible(true);
				}
			} else {
				timeBlock.setVisible(true);
				dueDateBlock.setVisible(false);
				startDateBlock.setVisible(false);
				endDateBlock.setVisible(false);
			}
		}
		calendarBlock.setParams(calendarParams);
		
		// Alert time in seconds becomes milliseconds, with -1 kept as is; for example 600 selects
		// the entry for 600000.
		reminderBlock.reminderInfo.selectIndexForValue((int) (event.alert_time == -1 ? -1 : event.alert_time * 1000L));
		
		ItemRef eventRef = new ItemRef(event.id);
		metadataLinks.setParams(new UIBLinkPreviewsGroup.Params(controller.getMainActivity())
				.setLinksMetadataList(event.metadata)
				.setLinkClickAnalyticsActionParams(eventRef));

		descriptionBlock.setText(event.description);
		descriptionBlock.setLinkClickAnalyticsActionParams(eventRef);
		
		// The reminder shows only for a modifiable event whose start, in milliseconds, is not yet
		// past.
		reminderBlock.reminderContainer.setVisibility(eventCanBeModified && event.start * 1000 >= System.currentTimeMillis() ? View.VISIBLE : View.GONE);
		
		// Deletion needs both the modification rules above and UserEventPages.isEditable.
		deleteButton.setVisible(eventCanBeModified && UserEventPages.isEditable(eventId, event, calendar));
		
		setEditButtonVisible(eventCanBeModified);
		
		// Hides the wait view once the blocks are filled.
		setWaitViewVisible(false);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_user_event_display;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.loading;
	}

	/**
	 * A null type gives the generic screen; to-do types are checked before the 12 and 36 exam
	 * pair, and everything else is generic.
	 */
	@Override
	@NonNull public Screen getAnalyticsCurrentContext() {
		if (eventType == null) {
			return Screen.USER_EVENT_DISPLAY;
		}
		if (UserEvent.UserEventType.isTodo(eventType)) {
			return Screen.TO_DO_DETAILS;
		} else if (eventType == 12 || eventType == 36) {
			return Screen.EXAM_DETAILS;
		}
		return Screen.USER_EVENT_DISPLAY;
	}
	
	@Override
	@Nullable protected Integer getLogEventPageViewedExtraId() {
		return eventId;
	}
	
	@Override
	protected void getViewedNotification(List<NonNullPair<NotificationHelper.NotificationType, Integer>> out) {
		out.add(new NonNullPair<NotificationHelper.NotificationType, Integer>(NotificationHelper.NotificationType.APP_REMINDER_EVENT, eventId));
		out.add(new NonNullPair<NotificationHelper.NotificationType, Integer>(NotificationHelper.NotificationType.APP_REMINDER_TODO, eventId));
		out.add(new NonNullPair<NotificationHelper.NotificationType, Integer>(NotificationHelper.NotificationType.APP_REMINDER_EXAM, eventId));
	}

	@Override
	protected void actionEditButton(@NonNull ActionCallback callback) {
		if (currentEvent == null) {
			return;
		}
		openPage(new UserEventPages(mainView, currentEvent.id, currentEvent.type));
		callback.runDefaultAction();
	}
	
	@Override
	protected void initComponents(View contentView) {
		setEditButtonVisible(false);
		
		UIBlocksContainer container = (UIBlocksContainer) contentView.findViewById(R.id.subpage_user_event_display_uiblock);
		UIBlocksContainer.UIBAddParams withSeparator = new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true);
		
		imageBanner               = container.addUIBlockItem(controller.getMainActivity(), UIBImageBanner.class);
		titleBlock                = container.addUIBlockItem(controller.getMainActivity(), UIBTitle.class);
		attendanceTimeBlock       = container.addUIBlockItem(controller.getMainActivity(), UIBAttendanceTimeSpent.class, withSeparator);
		attendanceFeedbackBlock   = container.addUIBlockItem(controller.getMainActivity(), UIBAttendanceFeedback.class, withSeparator);
		virtualLocationLinks      = container.addUIBlockItem(controller.getMainActivity(), UIBLinkPreviewsGroup.class);
		// only TimeBlock or Course with dates should be visible
		timeBlock                 = container.addUIBlockItem(controller.getMainActivity(), UIBTimeTwoLines.class, withSeparator);
		locationBlock             = container.addUIBlockItem(controller.getMainActivity(), UIBLocation.class);
		courseBlock               = container.addUIBlockItem(controller.getMainActivity(), UIBCourse.class, withSeparator);
		calendarBlock             = container.addUIBlockItem(controller.getMainActivity(), UIBCalendar.class, withSeparator);
		dueDateBlock              = container.addUIBlockItem(controller.getMainActivity(), UIBDueDate.class, withSeparator);
		startDateBlock            = container.addUIBlockItem(controller.getMainActivity(), UIBTimeTitled.class, withSeparator);
		endDateBlock              = container.addUIBlockItem(controller.getMainActivity(), UIBTimeTitled.class, withSeparator);
		reminderBlock             = container.addUIBlockItem(controller.getMainActivity(), UIBReminder.class);
		// A reminder change sends an async update with the selected value; changes before the
		// event has loaded are dropped.
		reminderBlock.setOnReminderValueChangedRunnable(new Runnable() {
			@Override
			public void run() {
				if (currentEvent == null) {
					return;
				}

				controller.getScheduleManager().getUpdateTrigger().updateUserEventAsync(
						new EventTypeQuery(currentEvent.id).setDuration(reminderBlock.getSelectedValue()));
			}
		});
		metadataLinks             = container.addUIBlockItem(controller.getMainActivity(), UIBLinkPreviewsGroup.class, withSeparator);
		descriptionBlock          = container.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, withSeparator);
		deleteButton              = container.addUIBlockItem(controller.getMainActivity(), UIBButton.class);
		
		RERippleTouchFeedbackView.Attrs attrs = new RERippleTouchFeedbackView.Attrs(controller.getMainActivity(), null, 14);
		attrs.backgroundColor = -1;
		deleteButton.setParams(new UIBButton.Params(controller.getMainActivity()).setREStyle(attrs).setText(R.string.delete).setTextColor(ContextCompat.getColor(controller.getMainActivity(), R.color.red)).setOnClickListener(new ClickActionListener(AnalyticsEvent.DELETE_USER_EVENT_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// The button stays hidden until populateViews shows it, and that runs only after
				// currentEvent and calendar are set.
				UserEventPages.deleteEvent(mainView, UserEventDisplayPage.this, eventId, currentEvent, calendar);
				callback.runDefaultAction();
			}
		}));
		
		// Optional blocks start hidden and only populateViews shows them.
		courseBlock.setVisible(false);
		calendarBlock.setVisible(false);
		startDateBlock.setVisible(false);
		endDateBlock.setVisible(false);
		deleteButton.setVisible(false);
		
		// A schedule reset reloads the event and redraws every block.
		addScheduleListener(new NoOpListener() {
			@Override public void onReset() {
				refreshUI();
			}
		});
	}
	
	@Override
	public synchronized void kill() {
		super.kill();
		UIBLocation.kill(locationBlock);
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone) {
		if (currentEvent == null) {
			currentEvent = initialEvent;
		}
		
		loadEvent(new ResultCallback<UserEvent>() {
			@Override
			public void result(@Nullable final UserEvent event) {
				if (event == null) {
					closeSubPage();
					return;
				}
				
				currentEvent = event;
				
				loadCalendarAndCourse(event, new Callback<Triple<UserCalendar, SchoolCourse, CourseQuiz>>() {
					@Override public void result(@NonNull final Triple<UserCalendar, SchoolCourse, CourseQuiz> calCourse) {
						calendar = calCourse.getFirst();
						course   = calCourse.getSecond();
						quiz     = calCourse.getThird();
						
						controller.getMainActivity().runOnUiThread(new Runnable() {
							@Override public void run() {
								onDone.run();
								populateViews(calendar, currentEvent, course, quiz);
							}
						});
					}
				});
			}
		});
	}
	
	/**
	 * Attaching the view starts the first load.
	 */
	@Override public void viewAdded() {
		super.viewAdded();
		
		refreshUI();
	}
	
}
