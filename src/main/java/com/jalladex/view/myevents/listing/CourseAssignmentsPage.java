/*
 * Lists assignments from a set of courses. It first loads the course names through CourseNameCache
 * and only then runs the inherited loading, so the cache is filled before the filter runs inside
 * the refresh callback. An item passes when its event's extra_id has a cached name and its binding
 * has a course.
 */
package com.jalladex.view.myevents.listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.calendar.agenda.CalendarEventBinding;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;

import java.util.List;
import java.util.Set;

public class CourseAssignmentsPage extends AbstractAssignmentListPage
{
	private final CourseNameCache courseNameCache;
	
	public CourseAssignmentsPage(final MainView mainView, @NonNull final Set<Integer> courseIds)
	{
		super(mainView);
		courseNameCache = new CourseNameCache(mainView, courseIds);
	}
	
	@Override
	protected boolean matchesFilter(@NonNull final CalendarEventBinding calendarEventBinding)
	{
		// The event's extra_id serves as the course key. Ids outside the set get no name and are
		// dropped, and a binding without a course is dropped too.
		return courseNameCache.getCourseName(getUserEvent(calendarEventBinding).extra_id) != null && calendarEventBinding.course != null;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext()
	{
		return Screen.MY_COURSES_ASSIGNMENTS;
	}
	
	@Override
	protected int getTitleStringResId()
	{
		return R.string.assignments;
	}

	@Override
	protected void loadItems(final Callback<List<CalendarEventBinding>> callback)
	{
		courseNameCache.loadCourseNames(new ResultCallback<>()
		{
			@Override
			public void result(@Nullable final Void input)
			{
				// Runs only after the names are loaded, so matchesFilter never checks an empty
				// cache on this path.
				CourseAssignmentsPage.super.loadItems(callback);
			}
		});
	}
	
	@Override
	protected int getEmptyBodyTextResId()
	{
		return R.string.assignments_empty_placeholder_text;
	}
	
	@Override
	protected Integer getAddButtonType()
	{
		return 8; // assignment
	}
}
