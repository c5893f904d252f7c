/*
 * Shared base for course-announcement blocks. It binds the course name, unread marker, title and
 * publish time, and leaves the body text to subclasses through setBodyTextFromSGT. A factory picks
 * raw or HTML subclass params depending on whether the announcement has HTML. The Params builder
 * carries the optional course name, the read flag and the summary mode into applyParams.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;

public abstract class AbstractUIBCourseAnnouncement<T extends AbstractUIBCourseAnnouncement.Params> extends AbstractUIB<T> {
	
	private TextView  courseNameTextView;
	private TextView  titleTextView;
	private TextView  addedTimeTextView;
	private View      unreadContainer;
	
	AbstractUIBCourseAnnouncement(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected void initView(View inflatedView) {
		courseNameTextView = inflatedView.findViewById(R.id.component_ui_block_school_course_announcement_course_name_textview);
		unreadContainer = inflatedView.findViewById(R.id.component_ui_block_school_course_announcement_unread_container);
		titleTextView = inflatedView.findViewById(R.id.component_ui_block_school_course_announcement_title_textview);
		addedTimeTextView = inflatedView.findViewById(R.id.component_ui_block_school_course_announcement_added_time_textview);
	}
	
	/**
	 * An announcement with empty message_html gets raw-text params. Any non-empty HTML gets HTML
	 * params.
	 */
	public static Params<?> createUIBPFromSchoolCourseAnnouncement(@NonNull Context context, @NonNull SchoolCourseAnnouncement schoolCourseAnnouncement) {
		if (CoreUtils.isEmpty(schoolCourseAnnouncement.message_html)) {
			return new UIBSchoolCourseAnnouncementRaw.Params(context, schoolCourseAnnouncement);
		}
		else {
			return new UIBSchoolCourseAnnouncementHTML.Params(context, schoolCourseAnnouncement);
		}
	}
	
	@Override
	protected void applyParams(@NonNull T params) {
		super.applyParams(params);
		
		final SchoolCourseAnnouncement schoolCourseAnnouncement = params.schoolCourseAnnouncement;
		// An empty course name hides the label, so it leaves no blank space.
		if (CoreUtils.isEmpty(params.courseName)) {
			courseNameTextView.setVisibility(View.GONE);
		}
		else {
			courseNameTextView.setVisibility(View.VISIBLE);
			courseNameTextView.setText(params.courseName);
		}
		// isRead defaults to true, so the unread marker stays hidden unless setRead(false) was
		// called.
		unreadContainer.setVisibility(params.isRead ? View.GONE : View.VISIBLE);
		// Summary mode caps the title at one line. Otherwise the line count is unlimited.
		titleTextView.setMaxLines(params.summaryViewMode ? 1 : Integer.MAX_VALUE);
		titleTextView.setText(schoolCourseAnnouncement.subject);
		// The subclass sets the body after the title and before the time.
		setBodyTextFromSGT(params, schoolCourseAnnouncement);
		// publish_time is read as seconds through EpochTime.fromSeconds.
		addedTimeTextView.setText(RETimeFormatter.pastMessageTimeToString(context, RETimeFormatter.EpochTime.fromSeconds(schoolCourseAnnouncement.publish_time)));
	}
	
	protected abstract void setBodyTextFromSGT(@NonNull T params, @NonNull SchoolCourseAnnouncement schoolCourseAnnouncement);
	
	public static abstract class Params<T extends AbstractUIBCourseAnnouncement> extends AbstractUIBParams<T> {
		
		@NonNull
		public final SchoolCourseAnnouncement schoolCourseAnnouncement;
		
		@Nullable
		String  courseName;
		boolean isRead = true;
		boolean summaryViewMode;
		
		public Params(@NonNull Context context, @NonNull SchoolCourseAnnouncement schoolCourseAnnouncement) {
			super(context);
			// Every announcement block starts with a white background. Callers can change it
			// afterwards through the inherited setter.
			setBackgroundColor(Color.WHITE);
			this.schoolCourseAnnouncement = schoolCourseAnnouncement;
		}
		
		public Params<T> setCourseName(@Nullable String courseName) {
			this.courseName = courseName;
			return this;
		}
		
		/**
		 * @param _isRead When false, the unread indicator is shown.
		 */
		public Params<T> setRead(boolean _isRead) {
			this.isRead = _isRead;
			return this;
		}
		
		/**
		 * Limits the title to a single line.
		 */
		public Params<T> setSummaryViewMode(boolean _summaryViewMode) {
			this.summaryViewMode = _summaryViewMode;
			return this;
		}
		
	}
	
}
