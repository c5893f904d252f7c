/*
 * Shows every to-do course event in one listing, with no filter; its add button creates a due
 * date.
 */
package com.jalladex.view.myevents.listing;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.calendar.agenda.CalendarEventBinding;
import com.jalladex.view.MainView;

public class DueDatesPage extends AbstractCourseEventListPage
{
	public DueDatesPage(final MainView mainView)
	{
		super(mainView);
	}
	
	@Override
	protected boolean matchesFilter(@NonNull final CalendarEventBinding calendarEventBinding)
	{
		// No filtering: every loaded binding is placed in a section.
		return true;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext()
	{
		return Screen.MY_DUE_DATES;
	}
	
	@Override
	protected int getTitleStringResId()
	{
		return R.string.due_dates;
	}
	
	@Override
	protected int getEmptyBodyTextResId()
	{
		return R.string.due_dates_empty_placeholder_text;
	}
	
	@Override
	protected Integer getAddButtonType()
	{
		// Code 13 falls to the default branch of getCategoryText, so the new item is labelled as a
		// due date.
		return 13; // due date
	}
}
