/*
 * Grade list built on ItemListPage. It fetches all grades for a set of course ids and gives the
 * base class each grade's course id, grade value, user event id and event title. Tapping a row
 * opens a GradeDetailsPage for that grade. The two concrete subclasses differ only in how they
 * build the course id set.
 */
package com.jalladex.view.grades;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Grade;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.main.campus.courses.items.ItemListPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

import java.util.Set;

public abstract class GradesListPage extends ItemListPage<Grade> {
	
	GradesListPage(final MainView mainView, @NonNull final Set<Integer> filteredCourseIdsSet) {
		super(mainView, filteredCourseIdsSet);
	}
	
	@Override
	@Nullable
	protected ItemClickHandler<AbstractUIBParams> createAdapter() {
		// Despite the method's name, this returns a click handler. A row whose associated object
		// is null is ignored; otherwise the grade's detail page opens and then the default action
		// runs.
		return new ItemClickHandler<AbstractUIBParams>() {
			
			@Override
			public void onItemClick(@Nullable final AbstractUIBParams uibParams, @NonNull final ActionCallback actionCallback) {
				// The associated object is assumed to be a Grade; any other type throws
				// ClassCastException here.
				final Grade grade = (Grade) AbstractUIBParams.getAssociatedObject(uibParams);
				if (grade == null) {
					return;
				}
				openPage(new GradeDetailsPage(mainView, grade));
				actionCallback.runDefaultAction();
			}
		};
	}
	
	@Override
	protected void loadGrades(@NonNull final Set<Integer> filteredCourseIdsSet, final GetRequestCallBack<ResourcesListResource<Grade>> callback) {
		// The whole course id set goes into one request, not one request per course.
		controller.getApiClient().getAllGrades(filteredCourseIdsSet, callback);
	}
	
	@Override
	@NonNull
	public final Screen getAnalyticsCurrentContext() {
		return Screen.MY_COURSES_GRADES;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.grades;
	}

	@Override
	protected int getEmptyTextResId() {
		return R.string.grades_empty_placeholder_text;
	}

	@Override
	protected int getEmptyIconResId() {
		return R.drawable.ic_grades_empty;
	}

	@Override
	protected int getCourseId(@NonNull final Grade grade) {
		return grade.course_id;
	}

	@Override
	protected String getGradeValue(@NonNull final Grade grade) {
		return grade.grade;
	}

	@Override
	protected String getEventTitle(@NonNull final ItemListPage.ItemListCallback<Grade> callback, @NonNull final Grade grade) {
		final UserEvent userEvent = findUserEvent(callback, grade);
		// When no user event is found for the grade, the title is an empty string rather than
		// null.
		return userEvent == null ? "" : userEvent.title;
	}

	@Override
	protected int getUserEventId(@NonNull final Grade grade) {
		return grade.user_event_id;
	}

}
