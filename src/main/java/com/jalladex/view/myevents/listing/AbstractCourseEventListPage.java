/*
 * Adapts the shared my-events listing to course events, where each item is a CalendarEventBinding
 * whose UserEvent supplies the title, edit time and start time. Loading reads the to-do events
 * from the schedule manager's queries and passes them straight to the callback. The items are
 * never treated as all-day. When the page appears, it also starts the schedule downloader if a
 * user is signed in. Subclasses still supply the filter, the add button type, the page title and
 * the empty-state body text.
 */
package com.jalladex.view.myevents.listing;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.calendar.agenda.CalendarEventBinding;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.Callback;
import com.jalladex.view.MainView;

import java.util.List;

public abstract class AbstractCourseEventListPage extends AbstractMyEventsListPage<CalendarEventBinding>
{
	AbstractCourseEventListPage(final MainView mainView)
	{
		super(mainView);
	}
	
	@Override
	protected String getCategoryText(@NonNull final CalendarEventBinding calendarEventBinding)
	{
		// 8: assignment, 39: quiz, anything else: due date
		final int titleResId = switch (calendarEventBinding.event.type)
		{
			case 8 -> R.string.assignment;
			case 39 -> R.string.quiz;
			default -> R.string.due_date;
		};
		// The resource id is resolved through the main activity, so the label follows the app's
		// current locale.
		return controller.getMainActivity()
		                 .getString(titleResId);
	}
	
	@NonNull
	@Override
	protected UserEvent getUserEvent(@NonNull final CalendarEventBinding item)
	{
		return item.event;
	}
	
	@Override
	protected long getLastEditTime(@NonNull final CalendarEventBinding item)
	{
		return item.event.last_edit_time;
	}
	
	@Override
	protected long getStartTimeMillis(@NonNull final CalendarEventBinding item)
	{
		return item.event.getStartTimeEpochMillis();
	}
	
	@Override
	protected boolean isAllDay(@NonNull final CalendarEventBinding item)
	{
		// Because this is false, refreshing compares each start time with the current instant
		// rather than with today's date value, and rows are formatted without the all-day flag.
		return false;
	}
	
	@Override
	protected void loadItems(final Callback<List<CalendarEventBinding>> callback)
	{
		// The list goes to the callback on the calling thread, before this method returns.
		callback.result(controller.getScheduleManager()
		                          .getQueries()
		                          .getTodoEvents());
	}

	@Override
	protected int getEmptyIconResId()
	{
		return R.drawable.empty_assignments;
	}

	@Override
	public void viewAdded()
	{
		super.viewAdded();

		// super.viewAdded() has already registered the schedule listener and rendered from the
		// current data, so the download starts after that first render.
		if (controller.getSessionManager().getCurrentUser() != null)
			controller.getScheduleManager().getDownloader().startDownload();
	}
}
