/*
 * Shows the details of one grade. When the subpage is added, it refreshes: a background task
 * fetches the grade's course and user event, then hands both to the UI thread to fill four text
 * views. The views bound in initComponents must exist before updateViews runs. If the course or
 * the event is missing, the subpage closes with that request's HTTP response code instead.
 */
package com.jalladex.view.grades;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.Grade;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

class GradeDetailsPage extends BackCloseSubPage {
	
	private TextView courseCodeView;
	private TextView gradeTitleView;
	private TextView gradeValueView;
	private TextView gradeDescriptionView;
	
	/**
	 * Set once by the constructor; supplies the course and user event ids that drive both
	 * requests, and the grade text that is shown.
	 */
	private final Grade grade;
	
	GradeDetailsPage(@NonNull final MainView mainView, @NonNull final Grade grade) {
		super(mainView);
		this.grade = grade;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.GRADE_DETAILS;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_grade_details;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.grade_details;
	}
	
	@Override
	protected void initComponents(final View subPageView) {
		courseCodeView = (TextView) subPageView.findViewById(R.id.subpage_grade_details_course_code_text);
		gradeTitleView = (TextView) subPageView.findViewById(R.id.subpage_grade_details_grade_title_text);
		gradeValueView = (TextView) subPageView.findViewById(R.id.subpage_grade_details_grade_value_text);
		gradeDescriptionView = (TextView) subPageView.findViewById(R.id.subpage_grade_details_grade_description_text);
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		// The result waits below would stall the UI, so all loading runs in a background task.
		controller.runInBackground(new Runnable() {
			@Override
			public void run() {
				// Both requests are issued before either result is awaited, so the event request
				// does not wait for the course request to finish.
				final GetRequestCallBack<SchoolCourse> schoolCourseCb = new GetRequestCallBack<>();
				controller.getApiClient().getSchoolCoursesById(grade.course_id, schoolCourseCb);
				final GetRequestCallBack<UserEvent> userEventCb = new GetRequestCallBack<>();
				controller.getApiClient().getUserEvent(false, grade.user_event_id, userEventCb);
				
				final SLMAPIRequestResult<SchoolCourse> schoolCourseRequest = schoolCourseCb.waitAndGetResult();
				final SchoolCourse schoolCourse = SLMAPIRequestResult.getResource(schoolCourseRequest);
				// A null resource means the course could not be obtained; the page closes with
				// that request's HTTP code, and the event result is never read.
				if (schoolCourse == null) {
					closeSubPageWithHttpErrorCode(SLMAPIRequestResult.getHttpResponseCode(schoolCourseRequest));
					return;
				}
				
				final SLMAPIRequestResult<UserEvent> userEventRequest = userEventCb.waitAndGetResult();
				final UserEvent userEvent = SLMAPIRequestResult.getResource(userEventRequest);
				if (userEvent == null) {
					closeSubPageWithHttpErrorCode(SLMAPIRequestResult.getHttpResponseCode(userEventRequest));
					return;
				}
				
				// onComplete runs right after the update is posted, so it may run before
				// updateViews has executed on the UI thread.
				postUpdate(schoolCourse, userEvent);
				
				onComplete.run();
			}
		});
	}
	
	/**
	 * Called from the background task, so the view update is handed to the UI thread instead of
	 * touching views directly.
	 */
	private void postUpdate(@NonNull final SchoolCourse schoolCourse, @NonNull final UserEvent userEvent) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateViews(schoolCourse, userEvent);
			}
		});
	}
	
	@UiThread
	private void updateViews(@NonNull final SchoolCourse schoolCourse, @NonNull final UserEvent userEvent) {
		courseCodeView.setText(schoolCourse.course_code);
		gradeTitleView.setText(userEvent.title);
		gradeValueView.setText(grade.grade);
		// An empty description hides its view; the else branch makes it visible again in case an
		// earlier refresh hid it.
		if (CoreUtils.isEmpty(userEvent.description)) {
			gradeDescriptionView.setVisibility(View.GONE);
		} else {
			gradeDescriptionView.setVisibility(View.VISIBLE);
			gradeDescriptionView.setText(userEvent.description);
		}
		// The loading indicator is hidden only after every field has been filled.
		setWaitViewVisible(false);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// Data loads each time the page is added to the view, not at construction.
		refreshUI();
	}
	
}
