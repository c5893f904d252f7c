/*
 * Lists the quiz events of the courses given at construction. loadItems first waits for the course
 * name cache to load. It then fetches all user events, keeps those of type QUIZ_TODO and hands
 * them to the callback. The cache is shared state: category text and filtering both look up each
 * event's extra_id in it, so an event with no cached name is hidden. A start time in seconds
 * serves as both the start and the last edit time.
 */
package com.jalladex.view.myevents.listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class AbstractQuizListPage extends AbstractMyEventsListPage<UserEvent>
{
	/**
	 * Filled by loadCourseNames inside loadItems before any events are fetched. getCategoryText
	 * and matchesFilter read it.
	 */
	private final CourseNameCache courseNameCache;

	AbstractQuizListPage(final MainView mainView, @NonNull final Set<Integer> courseIds)
	{
		super(mainView);
		courseNameCache = new CourseNameCache(mainView, courseIds);
	}

	@Override
	protected String getCategoryText(@NonNull final UserEvent userEvent)
	{
		final String courseName = courseNameCache.getCourseName(userEvent.extra_id);
		// Gives empty text rather than null when extra_id has no cached name.
		return courseName == null ? "" : courseName;
	}
	
	@NonNull
	@Override
	protected UserEvent getUserEvent(@NonNull final UserEvent item)
	{
		return item;
	}
	
	@Override
	protected long getLastEditTime(@NonNull final UserEvent userEvent)
	{
		// The start time is reused as the last edit time.
		return getStartTimeMillis(userEvent);
	}
	
	@Override
	protected long getStartTimeMillis(@NonNull final UserEvent userEvent)
	{
		// start is in seconds, so 1700000000 becomes 1700000000000 ms. The long literal keeps the
		// product in long arithmetic.
		return userEvent.start * 1_000L;
	}
	
	@Override
	protected boolean matchesFilter(@NonNull final UserEvent userEvent)
	{
		// This is the same lookup as getCategoryText, so every shown quiz has a non-empty course
		// name.
		return courseNameCache.getCourseName(userEvent.extra_id) != null;
	}
	
	@Override
	protected boolean isAllDay(@NonNull final UserEvent userEvent)
	{
		return false;
	}
	
	@Override
	protected int getTitleStringResId()
	{
		return R.string.quizzes;
	}
	
	@Override
	protected void loadItems(final Callback<List<UserEvent>> callback)
	{
		// Names must be loaded before events arrive, because filtering and labels depend on the
		// cache.
		courseNameCache.loadCourseNames(new ResultCallback<>()
		{
			@Override
			public void result(@Nullable final Void input)
			{
				controller.getApiClient().getAllUserEvents(new GetRequestCallBack<>()
				{
					@Override
					protected void requestResult(@Nullable final ResourcesListResource<UserEvent> resourcesListResource, final int httpCode, final String message)
					{
						// When the request fails, the sub page closes with the HTTP code and the
						// callback is never invoked.
						if (resourcesListResource == null)
						{
							closeSubPageWithHttpErrorCode(httpCode);
							return;
						}
						
						// Keep only the quizzes (event type 39)
						final List<UserEvent> quizzes = new ArrayList<>();
						{
							for (final var userEvent : resourcesListResource.resourcesList)
							{
								if (userEvent.type == UserEvent.UserEventType.QUIZ_TODO)
									quizzes.add(userEvent);
							}
						}
						
						callback.result(quizzes);
					}
				});
			}
		});
	}
	
	@Override
	protected int getEmptyBodyTextResId()
	{
		return R.string.quizzes_empty_placeholder_text_body;
	}
	
	@Override
	protected int getEmptyIconResId()
	{
		return R.drawable.empty_quizzes;
	}
	
	@Nullable
	@Override
	protected Integer getEmptyTitleTextResId()
	{
		return R.string.quizzes_empty_placeholder_text_title;
	}
	
	@Override
	protected Integer getAddButtonType()
	{
		return null;
	}
	
	@Override
	protected boolean usesDateTimeFormat()
	{
		return false;
	}
}
