/*
 * Shows one section of a course: a colour strip from the term's colour string, the section name, a
 * details line and one line per weekly meeting time. applyParams builds the details line from the
 * optional type and reference number. getTimesText turns the SchoolCourseTime list into text,
 * skipping entries that have no weekly day and formatting seconds since midnight as hours and
 * minutes.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//UI Block: a section of a course (its term colour, name, type, reference number and weekly times)
public class UIBCourseTimeListItem extends AbstractUIB<UIBCourseTimeListItem.Params> {
	
	private View termColorView;
	private TextView sectionNameTextView;
	private TextView sectionDetailsTextView;
	private TextView timesTextView;
	
	UIBCourseTimeListItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_course_time_list_item;
	}
	
	@Override
	protected void initView(View view) {
		termColorView = view.findViewById(R.id.component_ui_block_course_time_list_item_term_color);
		sectionNameTextView = view.findViewById(R.id.component_ui_block_course_time_list_item_section_name_textview);
		sectionDetailsTextView = view.findViewById(R.id.component_ui_block_course_time_list_item_section_details_textview);
		timesTextView = view.findViewById(R.id.component_ui_block_course_time_list_item_times_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// The term colour string is parsed with Color.TRANSPARENT passed as the default colour for
		// the strip.
		termColorView.setBackgroundColor(ViewUtils.parseColor(params.termColorString, Color.TRANSPARENT));
		setTextViewTextWithVisibily(sectionNameTextView, params.sectionName);
		
		// Only non-empty parts are joined with " - ", so type "Lecture" and reference "12345" give
		// "Lecture - 12345". Either one alone gives just that part, and with neither the helper
		// gets null rather than an empty string.
		List<String> details = new ArrayList<>();
		if (!CoreUtils.isEmpty(params.sectionType)) details.add(params.sectionType);
		if (!CoreUtils.isEmpty(params.courseReferenceNumber)) details.add(params.courseReferenceNumber);
		setTextViewTextWithVisibily(sectionDetailsTextView, details.isEmpty() ? null : CoreUtils.join(details, " - "));
		
		setTextViewTextWithVisibily(timesTextView, getTimesText(params.courseTimes));
	}
	
	@Nullable
	private static String getTimesText(@NonNull List<SchoolCourseTime> courseTimes) {
		List<String> lines = new ArrayList<>();
		for (SchoolCourseTime time : courseTimes) {
			if (time.day_of_week == -1) {
				continue; // ongoing: no weekly time
			}
			// The day code is converted to a Calendar day constant, which
			// DateUtils.getDayOfWeekString expects; LENGTH_MEDIUM asks for the abbreviated day
			// name in the device's locale.
			lines.add(DateUtils.getDayOfWeekString(UserEvent.getGregorianCodeFromDayCode(time.day_of_week), DateUtils.LENGTH_MEDIUM)
					+ " " + secondsOfDayToString(time.start_time) + " - " + secondsOfDayToString(time.end_time));
		}
		return lines.isEmpty() ? null : CoreUtils.join(lines, "\n");
	}
	
	@NonNull
	private static String secondsOfDayToString(int secondsOfDay) {
		return String.format(Locale.US, "%d:%02d", secondsOfDay / 3600, (secondsOfDay / 60) % 60);
	}
	
	public static class Params extends AbstractUIBParams<UIBCourseTimeListItem> {
		
		@Nullable String termColorString;
		@Nullable String sectionName;
		@Nullable String sectionType;
		@Nullable String courseReferenceNumber;
		/**
		 * The field starts as an empty list so getTimesText can loop without a null check;
		 * setCourseTimes replaces it with the caller's list object itself.
		 */
		@NonNull List<SchoolCourseTime> courseTimes = new ArrayList<>();
		
		public Params(@NonNull Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
		}
		
		/**
		 * The course the section belongs to, kept as the row's associated object
		 */
		public Params setCourseData(@Nullable Object courseData) {
			setAssociatedObject(courseData);
			return this;
		}
		
		public Params setTermColorString(@Nullable String termColorString) {
			this.termColorString = termColorString;
			return this;
		}
		
		public Params setSectionName(@Nullable String sectionName) {
			this.sectionName = sectionName;
			return this;
		}
		
		public Params setSectionType(@Nullable String sectionType) {
			this.sectionType = sectionType;
			return this;
		}
		
		public Params setCourseTimes(@NonNull List<SchoolCourseTime> courseTimes) {
			this.courseTimes = courseTimes;
			return this;
		}
		
		public Params setCourseReferenceNumber(@Nullable String courseReferenceNumber) {
			this.courseReferenceNumber = courseReferenceNumber;
			return this;
		}
	}
	
}
