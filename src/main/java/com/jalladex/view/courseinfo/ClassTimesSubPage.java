/*
 * Rows are views inflated into rowsContainer and tracked in rows in the same order. initComponents
 * fills one row per given time, or one blank row when there is none, and the add and remove
 * buttons change both. actionValidateButton parses every row with parseTimeOfDay and stops at the
 * first invalid one. Otherwise it builds the term: a new one named from the edit text when
 * calendarId is null, else the stored one. It passes the new times, with the old times that have a
 * positive id, to onTimesSelected and closes the page.
 */
package com.jalladex.view.courseinfo;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Class times of a course put in a term: a row per weekly time (day, start, end, location). Without a calendar
 * the user names the new term. The validate button hands the times to {@link #onTimesSelected}.
 */
public abstract class ClassTimesSubPage extends BackCloseSubPage {
	
	@Nullable private final Integer calendarId;
	private final int courseId;
	/**
	 * A copy of the times the page opened with; the rows start from them, and validation reads
	 * their ids.
	 */
	@NonNull private final List<SchoolCourseTime> initialTimes;
	
	private EditText termNameEditText;
	private LinearLayout rowsContainer;
	/**
	 * Mirrors the rows in rowsContainer; validation reads this list, so a removed row must leave
	 * both.
	 */
	private final List<View> rows = new ArrayList<>();
	
	public ClassTimesSubPage(@NonNull MainView mainView, @Nullable Integer calendarId, int courseId, @NonNull List<SchoolCourseTime> times) {
		super(mainView);
		this.calendarId = calendarId;
		this.courseId = courseId;
		this.initialTimes = new ArrayList<>(times);
	}
	
	/**
	 * @param calendar   the term the times go in (a new one, not yet saved, when the page had no calendar)
	 * @param newTimes   the times to add
	 * @param otherTimes the times they replace
	 */
	protected abstract void onTimesSelected(@Nullable UserCalendar calendar, @NonNull List<SchoolCourseTime> newTimes, @NonNull List<SchoolCourseTime> otherTimes);
	
	@Override @NonNull public Screen getAnalyticsCurrentContext() { return Screen.ADD_CLASS_TIME; }
	
	@Override protected int getLayoutID() { return R.layout.subpage_school_course_class_times; }
	
	@Override protected int getTitleStringResId() { return R.string.class_times; }
	
	@Override
	protected void initComponents(View view) {
		termNameEditText = view.findViewById(R.id.subpage_school_course_class_times_term_name_edittext);
		// The term name is asked for only when there is no calendar to put the times in.
		termNameEditText.setVisibility(calendarId == null ? View.VISIBLE : View.GONE);
		rowsContainer = view.findViewById(R.id.subpage_school_course_class_times_rows_container);
		
		for (SchoolCourseTime time : initialTimes) {
			addRow(time);
		}
		if (initialTimes.isEmpty()) {
			// A blank row, so the page never opens without a row.
			addRow(null);
		}
		
		view.findViewById(R.id.subpage_school_course_class_times_add_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.EXAM_TIME_ADD_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				addRow(null);
				callback.runDefaultAction();
			}
		});
	}
	
	private void addRow(@Nullable SchoolCourseTime time) {
		final View row = controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_class_time_row, rowsContainer, false);
		Spinner daySpinner = row.findViewById(R.id.component_class_time_row_day_spinner);
		List<String> days = new ArrayList<>();
		// Spinner position p holds day code p + 1, for codes 1 to 7, each named through the
		// Gregorian day that UserEvent maps it to.
		for (int dayCode = 1; dayCode <= 7; dayCode++) {
			days.add(DateUtils.getDayOfWeekString(UserEvent.getGregorianCodeFromDayCode(dayCode), DateUtils.LENGTH_LONG));
		}
		daySpinner.setAdapter(new ArrayAdapter<>(controller.getMainActivity(), android.R.layout.simple_spinner_item, days));
		if (time != null) {
			// Clamped to a valid position: day_of_week 0 selects the first day and 9 the last.
			daySpinner.setSelection(Math.max(0, Math.min(6, time.day_of_week - 1)));
			((EditText) row.findViewById(R.id.component_class_time_row_start_edittext)).setText(secondsOfDayToString(time.start_time));
			((EditText) row.findViewById(R.id.component_class_time_row_end_edittext)).setText(secondsOfDayToString(time.end_time));
			((EditText) row.findViewById(R.id.component_class_time_row_location_edittext)).setText(time.location);
		}
		row.findViewById(R.id.component_class_time_row_remove_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.REMOVE_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// Removed from both the list and the layout, so validation no longer reads it.
				rows.remove(row);
				rowsContainer.removeView(row);
				callback.runDefaultAction();
			}
		});
		rows.add(row);
		rowsContainer.addView(row);
	}
	
	@Override
	protected void actionValidateButton(@NonNull ActionCallback callback) {
		UserCalendar calendar;
		if (calendarId == null) {
			String termName = termNameEditText.getText().toString().trim();
			// An empty term name marks the field and returns, so nothing is passed on and the page
			// stays open.
			if (CoreUtils.isEmpty(termName)) {
				termNameEditText.setError(controller.getMainActivity().getString(R.string.term_name_required));
				return;
			}
			// A new term of school-courses type, with id -1 and both active bounds -1; it is not
			// stored here.
			calendar = new UserCalendar(-1, UserCalendar.CALENDAR_TYPE_SCHOOL_COURSES, -1, -1, termName, "", "");
		} else {
			calendar = controller.getScheduleManager().getQueries().getCalendar(calendarId);
		}
		
		Integer userId = controller.getCurrentUserId();
		List<SchoolCourseTime> newTimes = new ArrayList<>();
		for (View row : rows) {
			Integer start = parseTimeOfDay(((EditText) row.findViewById(R.id.component_class_time_row_start_edittext)).getText().toString());
			Integer end = parseTimeOfDay(((EditText) row.findViewById(R.id.component_class_time_row_end_edittext)).getText().toString());
			// The first bad row stops validation: a blank or malformed time, or an end not after
			// the start (10:00 to 10:00), marks that row's start field and passes nothing on.
			if (start == null || end == null || end <= start) {
				((EditText) row.findViewById(R.id.component_class_time_row_start_edittext)).setError(controller.getMainActivity().getString(R.string.class_time_invalid));
				return;
			}
			// Turns spinner position 0 to 6 back into day code 1 to 7.
			int dayCode = ((Spinner) row.findViewById(R.id.component_class_time_row_day_spinner)).getSelectedItemPosition() + 1;
			String location = ((EditText) row.findViewById(R.id.component_class_time_row_location_edittext)).getText().toString().trim();
			// New times get id -1, and a missing user id becomes 0.
			newTimes.add(new SchoolCourseTime(-1, calendarId, courseId, userId == null ? 0 : userId, -1, -1, start, end, dayCode, location, 0, 0));
		}
		
		List<SchoolCourseTime> otherTimes = new ArrayList<>();
		for (SchoolCourseTime time : initialTimes) {
			// Only times with a positive id are passed as the ones being replaced; those with id 0
			// or less are dropped.
			if (time.id > 0) {
				otherTimes.add(time);
			}
		}
		
		onTimesSelected(calendar, newTimes, otherTimes);
		// Closed only after onTimesSelected has received the times.
		closeSubPage();
		callback.runDefaultAction();
	}
	
	/** "9:30" as seconds of the day; null when it isn't a time. */
	@Nullable
	static Integer parseTimeOfDay(@NonNull String text) {
		// Exactly one colon is needed: "9", "9:30:00" and "9:" all give null, the last because
		// split drops the trailing empty part.
		String[] parts = text.trim().split(":");
		if (parts.length != 2) {
			return null;
		}
		try {
			int hours = Integer.parseInt(parts[0].trim());
			int minutes = Integer.parseInt(parts[1].trim());
			// Only 0:00 to 23:59 pass.
			if (hours < 0 || hours > 23 || minutes < 0 || minutes > 59) {
				return null;
			}
			// For example, "9:30" gives 9 * 3600 + 30 * 60 = 34200.
			return hours * 3600 + minutes * 60;
		} catch (NumberFormatException e) {
			// Non-digit parts such as "9:3a" give null.
			return null;
		}
	}
	
	@NonNull
	private static String secondsOfDayToString(int secondsOfDay) {
		// Inverse of parseTimeOfDay for whole minutes: 34200 gives "9:30"; hours are not padded,
		// minutes always have two digits, and leftover seconds are dropped.
		return (secondsOfDay / 3600) + ":" + String.format(java.util.Locale.US, "%02d", (secondsOfDay / 60) % 60);
	}
}
