/*
 * A sub-page that creates or edits a user event in plain text fields and saves it through the
 * schedule manager's update trigger. With no event id it pre-fills the next full hour and the hour
 * after it. With an id it requests the event, fills the fields on the UI thread, and also requests
 * the course when the event has one. On validation it checks the title and the parsed times, then
 * posts or updates the event; the save callback closes the page or shows a retry toast. Static
 * helpers decide whether an event may be edited and delete it after confirmation.
 */
package com.jalladex.view.userevent;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.query.EventTypeQuery;
import com.jalladex.controller.service.query.TimedEventQuery;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.base.PageHost;

import app.ui.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a user event of a type (an event, a due date, an assignment of a course), or edits one: its title,
 * description, location, times and all-day flag. The event is saved through the schedule, so the calendar shows it.
 */
public class UserEventPages extends BackCloseSubPage {
	
	/**
	 * Formatting and parsing both use this pattern with Locale.US, so digits stay ASCII in any
	 * phone language; the default time zone applies.
	 */
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
	
	/**
	 * Null means a new event; it also picks between the "new" and "edit" titles.
	 */
	@Nullable private final Integer eventId;
	/**
	 * To-do types hide the end field and the all-day switch, and are saved with the end equal to
	 * the start.
	 */
	private final int eventType;
	/**
	 * Only used for new events: it triggers the course lookup and is passed to the query's
	 * setPriority.
	 */
	@Nullable private final Integer courseId;
	/** the calendar the new event is added from, which it belongs to */
	@Nullable private final Integer calendarId;
	
	private EditText titleEditText;
	private EditText descriptionEditText;
	private EditText locationEditText;
	private EditText startEditText;
	private EditText endEditText;
	private CompoundButton allDaySwitch;
	private TextView courseTextView;
	
	public UserEventPages(@NonNull MainView mainView, @Nullable Integer eventId, int eventType) {
		this(mainView, eventId, eventType, null);
	}
	
	public UserEventPages(@NonNull MainView mainView, @Nullable Integer eventId, int eventType, @Nullable Integer courseId) {
		this(mainView, eventId, eventType, courseId, null);
	}
	
	public UserEventPages(@NonNull MainView mainView, @Nullable Integer eventId, int eventType, @Nullable Integer courseId, @Nullable Integer calendarId) {
		super(mainView);
		this.eventId = eventId;
		this.eventType = eventType;
		this.courseId = courseId;
		this.calendarId = calendarId;
	}
	
	/** Whether the event shown under this id can be edited and deleted by its owner. */
	public static boolean isEditable(int eventId, @Nullable UserEvent event, @Nullable UserCalendar calendar) {
		// The loaded event must carry the same id and must not be a campus event, and its
		// calendar, when known, must not be read-only. A null event is never editable.
		return event != null && event.id == eventId && event.type != UserEvent.UserEventType.CAMPUS_EVENT
				&& (calendar == null || !UserCalendar.isReadOnlyCalendar(calendar));
	}
	
	/** Asks, then closes the page that showed the event and deletes it; a failed deletion is told in a toast. */
	public static void deleteEvent(@NonNull final MainView mainView, @NonNull final PageHost page, final int eventId, @Nullable UserEvent event, @Nullable UserCalendar calendar) {
		// Does nothing for events that cannot be edited, so callers need not check first.
		if (!isEditable(eventId, event, calendar)) {
			return;
		}
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(mainView.getController().getMainActivity())
				.setRichMessageRes(R.string.delete_event_question)
				.setOkTextRes(R.string.delete)
				.setCancelTextRes(R.string.cancel)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						// closed first: left open, the page would reload its event once the schedule no longer has it
						page.closeSubPage();
						// Deletion runs asynchronously after the page has closed, so only a
						// failure is reported back.
						mainView.getController().getScheduleManager().getUpdateTrigger().deleteEventAsyncWithCallback(eventId, new Callback<Boolean>() {
							@Override
							public void result(@NonNull Boolean deleted) {
								// Anything but TRUE counts as a failure, and the toast goes
								// through the UI-thread helper.
								if (!Boolean.TRUE.equals(deleted)) {
									ViewUtils.showShortToastOnUiThread(mainView.getController().getMainActivity(), R.string.sync_problem_please_retry);
								}
							}
						});
					}
				}));
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.USER_EVENT_EDIT;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_user_event_edit;
	}
	
	@Override
	protected int getTitleStringResId() {
		// Only the two to-do types get their own titles. Every other type, campus events included,
		// uses the generic event titles.
		switch (eventType) {
			case UserEvent.UserEventType.ASSIGNMENT_TODO: return eventId == null ? R.string.new_assignment : R.string.edit_assignment;
			case UserEvent.UserEventType.NORMAL_GENERIC_TODO: return eventId == null ? R.string.new_due_date : R.string.edit_due_date;
			default: return eventId == null ? R.string.new_event : R.string.edit_event;
		}
	}
	
	@Override
	protected void initComponents(View view) {
		titleEditText = view.findViewById(R.id.subpage_user_event_edit_title_edittext);
		descriptionEditText = view.findViewById(R.id.subpage_user_event_edit_description_edittext);
		locationEditText = view.findViewById(R.id.subpage_user_event_edit_location_edittext);
		startEditText = view.findViewById(R.id.subpage_user_event_edit_start_edittext);
		endEditText = view.findViewById(R.id.subpage_user_event_edit_end_edittext);
		allDaySwitch = view.findViewById(R.id.subpage_user_event_edit_all_day_switch);
		courseTextView = view.findViewById(R.id.subpage_user_event_edit_course_textview);
		// Stays hidden until setCourseTitle receives a non-empty title.
		courseTextView.setVisibility(View.GONE);
		
		// due dates and assignments have a due time only
		boolean isTodo = UserEvent.UserEventType.isTodo(eventType);
		endEditText.setVisibility(isTodo ? View.GONE : View.VISIBLE);
		allDaySwitch.setVisibility(isTodo ? View.GONE : View.VISIBLE);
		
		if (eventId == null) {
			// Rounds up to the next full hour of epoch time. At 10:17 UTC the division drops the
			// minutes and the +1 gives 11:00; exactly 10:00 also gives 11:00. In zones with a
			// half-hour offset, the local start lands on the half hour.
			long start = (System.currentTimeMillis() / 3_600_000L + 1) * 3_600_000L;
			startEditText.setText(formatTime(start));
			// The default end is one hour after the start.
			endEditText.setText(formatTime(start + 3_600_000L));
			if (courseId != null) {
				controller.getScheduleManager().getQueries().requestCourse(courseId, new CourseTitleCallback(this, null, null));
			}
		} else {
			controller.getScheduleManager().getQueries().requestEvent(eventId, new ResultCallback<UserEvent>() {
				@Override
				public void result(@Nullable final UserEvent event) {
					// A missing event leaves every field empty, including the times, so a later
					// save stops at validation.
					if (event == null) {
						return;
					}
					// The widgets are touched only through runOnUiThread, since this callback is
					// not assumed to run on that thread.
					controller.getMainActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							titleEditText.setText(event.title);
							descriptionEditText.setText(event.description);
							locationEditText.setText(event.location);
							// The event's start and end are in seconds and are scaled to
							// milliseconds for formatting.
							startEditText.setText(formatTime(event.start * 1000L));
							endEditText.setText(formatTime(event.end * 1000L));
							allDaySwitch.setChecked(event.is_all_day);
						}
					});
					// A positive extra_id is requested as a course. The request starts right away
					// without waiting for the fields to be filled.
					if (event.extra_id > 0) {
						controller.getScheduleManager().getQueries().requestCourse(event.extra_id, new CourseTitleCallback(UserEventPages.this, null, event));
					}
				}
			});
		}
	}
	
	/** Shows the course the event belongs to. */
	void setCourseTitle(@Nullable UserEvent event, @Nullable String courseTitle) {
		// A null or empty title hides the course line.
		courseTextView.setText(courseTitle);
		courseTextView.setVisibility(CoreUtils.isEmpty(courseTitle) ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void actionValidateButton(@NonNull ActionCallback callback) {
		String title = titleEditText.getText().toString().trim();
		// A blank title, including spaces only, stops the save with an error on the field, and the
		// page stays open.
		if (CoreUtils.isEmpty(title)) {
			titleEditText.setError(controller.getMainActivity().getString(R.string.event_title_required));
			return;
		}
		Long start = parseTime(startEditText.getText().toString());
		// To-do types have no end field, so the end takes the start time. For example, a start of
		// 09:30 gives an end of 09:30, which passes the check below.
		Long end = UserEvent.UserEventType.isTodo(eventType) ? start : parseTime(endEditText.getText().toString());
		// Equal times pass, but an end of 09:00 with a start of 10:00 is rejected. Every time
		// error is shown on the start field.
		if (start == null || end == null || end < start) {
			startEditText.setError(controller.getMainActivity().getString(R.string.event_time_invalid));
			return;
		}
		String description = descriptionEditText.getText().toString().trim();
		String location = locationEditText.getText().toString().trim();
		// Read even when the switch is hidden, so a to-do saves whatever state the switch holds.
		boolean allDay = allDaySwitch.isChecked();
		
		ResultCallback<UserEvent> savedCallback = new ResultCallback<UserEvent>() {
			@Override
			public void result(@Nullable UserEvent saved) {
				// A null result means the save failed: a toast is shown and the page stays open.
				if (saved == null) {
					ViewUtils.showShortToastOnUiThread(controller.getMainActivity(), R.string.sync_problem_please_retry);
				} else {
					closeSubPage();
				}
			}
		};
		
		// the schedule's queries carry the description as "location" and the location as "url"
		if (eventId == null) {
			TimedEventQuery query = new TimedEventQuery(eventType, title, start, end)
					.setLocation(description).setUrl(location).setAllDay(allDay).setPriority(courseId)
					.setCallback(savedCallback);
			// With a calendar id the event is posted to that calendar; otherwise the one-argument
			// postEventAsync is used.
			if (calendarId == null) {
				controller.getScheduleManager().getUpdateTrigger().postEventAsync(query);
			} else {
				controller.getScheduleManager().getUpdateTrigger().postEventAsync(calendarId, query);
			}
		} else {
			// Updates pass neither courseId nor calendarId nor the type; those only shape new
			// events.
			controller.getScheduleManager().getUpdateTrigger().updateUserEventAsync(new EventTypeQuery(eventId)
					.setTitle(title).setLocation(description).setUrl(location).setAllDay(allDay).setStart(start).setEnd(end)
					.setCallback(savedCallback));
		}
		// Runs as soon as the save is queued, before its result arrives; the save callback
		// separately closes the page or shows the toast.
		callback.runDefaultAction();
	}
	
	@NonNull
	private static String formatTime(long epochMillis) {
		// A new formatter is made for each call, because SimpleDateFormat is not thread-safe and
		// so none is shared.
		return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date(epochMillis));
	}
	
	/** "2026-12-11 09:30" in the phone's time zone, as epoch milliseconds; null when it isn't such a time. */
	@Nullable
	static Long parseTime(@NonNull String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
			// Strict parsing rejects out-of-range fields, such as month 13 or hour 25, instead of
			// rolling them over. parse(String) still ignores any text after a valid time.
			format.setLenient(false);
			return format.parse(text.trim()).getTime();
		} catch (ParseException e) {
			// Empty or malformed text gives null, which validation reports as an invalid time.
			return null;
		}
	}
}
