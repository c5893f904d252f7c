/*
 * Lists the assignment items of a single course, matched by the course id of each binding, and its
 * add button creates an assignment already tied to that course.
 */
package com.jalladex.view.myevents.listing;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.calendar.agenda.CalendarEventBinding;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.view.MainView;

public class AssignmentsByCoursePage extends AbstractAssignmentListPage
{
	private final int courseId;
	
	public AssignmentsByCoursePage(final MainView mainView, final int courseId)
	{
		super(mainView);
		this.courseId = courseId;
	}
	
	@Override
	protected boolean matchesFilter(@NonNull final CalendarEventBinding calendarEventBinding)
	{
		final SchoolCourse course = calendarEventBinding.course;
		// A binding without a course never matches.
		return course != null && course.id == courseId;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext()
	{
		return Screen.MY_COURSE_ASSIGNMENTS;
	}
	
	@Override
	protected int getTitleStringResId()
	{
		return R.string.assignments;
	}

	@Override
	protected int getEmptyBodyTextResId()
	{
		return R.string.assignments_empty_placeholder_text;
	}
	
	@Override
	protected Integer getAddCourseId()
	{
		// The add page receives this course id, so a new assignment starts linked to it.
		return courseId;
	}
	
	@Override
	protected Integer getAddButtonType()
	{
		// The same type code that getCategoryText labels as an assignment.
		return 8; // assignment
	}
}
