/*
 * Narrows the course event list to assignments. loadItems lets the parent load every binding, then
 * passes on only those whose event type is ASSIGNMENT_TODO. Each item is labelled with its course
 * code when a course is attached, and with the parent's text otherwise.
 */
package com.jalladex.view.myevents.listing;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.calendar.agenda.CalendarEventBinding;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.Callback;
import com.jalladex.view.MainView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAssignmentListPage extends AbstractCourseEventListPage
{
	AbstractAssignmentListPage(final MainView mainView)
	{
		super(mainView);
	}

	@Override
	protected String getCategoryText(@NonNull final CalendarEventBinding calendarEventBinding)
	{
		final SchoolCourse course = calendarEventBinding.course;
		// A binding with no course falls back to the parent's category text, so no null course
		// code is returned.
		return course == null ? super.getCategoryText(calendarEventBinding) : course.course_code;
	}

	@Override
	protected void loadItems(final Callback<List<CalendarEventBinding>> callback)
	{
		// The caller's callback is wrapped, so the caller only ever sees the filtered list. An
		// empty input gives an empty list, not null.
		super.loadItems(new Callback<List<CalendarEventBinding>>()
		{
			@Override
			public void result(@NonNull final List<CalendarEventBinding> calendarEventBindings)
			{
				// Keep only the assignments (event type 8)
				final List<CalendarEventBinding> assignments = new ArrayList<>();
				{
					for (final var calendarEventBinding : calendarEventBindings)
					{
						if (calendarEventBinding.event.type == UserEvent.UserEventType.ASSIGNMENT_TODO)
							assignments.add(calendarEventBinding);
					}
				}
				callback.result(assignments);
			}
		});
	}

	@Override
	protected boolean usesDateTimeFormat()
	{
		// Assignments are shown with a date only.
		return false;
	}
}
