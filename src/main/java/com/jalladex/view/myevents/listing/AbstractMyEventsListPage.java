/*
 * Builds a list page of user events grouped into upcoming, ongoing and past sections, with the
 * item type and its accessors left to subclasses. A refresh loads the items, keeps those that pass
 * the subclass filter and splits them by start time against the current time. An item whose start
 * time is -1000 goes to the ongoing section. Each section is sorted with its own comparator, then
 * the adapter is rebuilt on the UI thread. initComponents must run before any refresh, because it
 * creates the adapter and the empty-state footer. CourseNameCache lets subclasses filter by a set
 * of course ids.
 */
package com.jalladex.view.myevents.listing;

import app.chat.AppController;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.calendar.agenda.AgendaIndex;
import com.jalladex.controller.service.calendarcourse.CalendarCoursePair;
import com.jalladex.controller.service.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.userevent.UserEventDisplayPage;
import com.jalladex.view.userevent.UserEventPages;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitleWithRawCount;
import com.jalladex.view.uicomponents.uiblock.UIBMyEventsListItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the wrapper a subclass lists; getUserEvent maps it to the UserEvent that supplies the row
 * text and the id used when the row is clicked.
 */
public abstract class AbstractMyEventsListPage<T> extends BackCloseSubPage
{
	/**
	 * Created in initComponents and filled again from scratch on each render.
	 */
	private UIBlockListAdapter adapter;
	/**
	 * Shown only when all three sections are empty.
	 */
	private UIBEmptyStateListFooter emptyFooter;
	private final Comparator<T> defaultComparator;
	private final Comparator<T> editTimeComparator;
	private final Comparator<T> startTimeComparator;
	
	AbstractMyEventsListPage(final MainView mainView)
	{
		super(mainView);
		
		// Used only to break ties in the edit-time and start-time comparators, by name and then by
		// id.
		final Comparator<T> nameComparator = new Comparator<>()
		{
			@Override
			public int compare(final T thisItem, final T thatItem)
			{
				final var thisUserEvent = getUserEvent(thisItem);
				final var thatUserEvent = getUserEvent(thatItem);
				return UserEvent.NAME_THEN_ID_COMPARATOR.compare(thisUserEvent, thatUserEvent);
			}
		};
		
		defaultComparator = new Comparator<T>()
		{
			@Override
			public int compare(final T thisItem, final T thatItem)
			{
				final var thisUserEvent = getUserEvent(thisItem);
				final var thatUserEvent = getUserEvent(thatItem);
				return UserEvent.DEFAULT_COMPARATOR.compare(thisUserEvent, thatUserEvent);
			}
		};
		
		// Sorts newest edits first: edit times 200 and 100 give a diff of 100, so the result is -1
		// and the 200 item comes first; equal times fall back to name then id.
		editTimeComparator = new Comparator<T>()
		{
			@Override
			public int compare(final T thisUserEvent, final T thatUserEvent)
			{
				final long thisEditTime = getLastEditTime(thisUserEvent);
				final long thatEditTime = getLastEditTime(thatUserEvent);
				final long diff = thisEditTime - thatEditTime;
				if (diff < 0)
					return 1;
				if (diff > 0)
					return -1;
				return nameComparator.compare(thisUserEvent, thatUserEvent);
			}
		};
		
		// Also descending, so the item with the latest start comes first; equal start times fall
		// back to name then id.
		startTimeComparator = new Comparator<T>()
		{
			@Override
			public int compare(final T thisUserEvent, final T thatUserEvent)
			{
				final long thisTime = getStartTimeMillis(thisUserEvent);
				final long thatTime = getStartTimeMillis(thatUserEvent);
				final long diff = thisTime - thatTime;
				if (diff < 0)
					return 1;
				if (diff > 0)
					return -1;
				return nameComparator.compare(thisUserEvent, thatUserEvent);
			}
		};
	}
	
	/**
	 * The callback may run on any thread, because the result handler posts its rendering to the UI
	 * thread.
	 */
	protected abstract void loadItems(Callback<List<T>> callback);
	protected abstract String getCategoryText(@NonNull T item);
	@DrawableRes
	protected abstract int getEmptyIconResId();
	@Nullable
	protected abstract Integer getAddButtonType();
	@NonNull
	protected abstract UserEvent getUserEvent(@NonNull T item);
	protected abstract long getLastEditTime(@NonNull T item);
	/**
	 * Every loaded item goes through this check before it is placed in a section.
	 */
	protected abstract boolean matchesFilter(@NonNull T item);
	protected abstract boolean isAllDay(@NonNull T item);
	/**
	 * A value of -1000 puts an item in the ongoing section and shows the ongoing label in place of
	 * a date.
	 */
	protected abstract long getStartTimeMillis(@NonNull T item);
	
	/**
	 * Passed to UserEventPages when adding; null by default.
	 */
	Integer getAddCourseId()
	{
		return null;
	}
	
	/**
	 * True formats dates with dateTimeToString using the item's all-day flag; false uses
	 * courseAssignmentDateToString, which takes no all-day flag.
	 */
	boolean usesDateTimeFormat()
	{
		return true;
	}
	
	/**
	 * Null by default, and it is handed to the empty footer as the hint title.
	 */
	@Nullable
	@StringRes
	Integer getEmptyTitleTextResId()
	{
		return null;
	}
	
	@StringRes
	protected abstract int getEmptyBodyTextResId();
	
	private void sortByEditTime(@NonNull final List<T> events)
	{
		Collections.sort(events, editTimeComparator);
	}
	
	private void sortByStartTime(@NonNull final List<T> events)
	{
		Collections.sort(events, startTimeComparator);
	}
	
	private void sortByDefault(@NonNull final List<T> events)
	{
		Collections.sort(events, defaultComparator);
	}
	
	/**
	 * The header shows the section name and the number of rows that follow it.
	 */
	private void addSectionTitle(@StringRes final int titleTextId, final List<T> events)
	{
		adapter.add(new UIBListSectionTitleWithRawCount.Params(controller.getMainActivity()).setTitleTextResId(titleTextId)
		                                                                                    .setCount(events.size()));
	}
	
	/**
	 * Each item becomes one row, with a category label, a date text, a title and a description
	 * taken from its UserEvent.
	 */
	private void addListItems(final List<T> typedEvents)
	{
		for (final T typedEvent : typedEvents)
		{
			final var event = getUserEvent(typedEvent);
			
			final String dateText;
			{
				final long epochMillis = getStartTimeMillis(typedEvent);
				
				// This sentinel is the same one refreshUIImpl uses to choose the ongoing section.
				if (epochMillis == -1_000)
					dateText = controller.getMainActivity()
					                     .getString(R.string.ongoing);
				else
				{
					if (usesDateTimeFormat())
						dateText = RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromMillis(epochMillis), isAllDay(typedEvent));
					else
						dateText = RETimeFormatter.courseAssignmentDateToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromMillis(epochMillis));
				}
			}
			
			adapter.add(new UIBMyEventsListItem.Params(controller.getMainActivity()).setCategoryText(getCategoryText(typedEvent))
			                                                                        .setDateText(dateText)
			                                                                        .setTitleText(event.title)
			                                                                        .setDescriptionText(event.description)
			                                                                        .setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION)
			                                                                        {
				                                                                        @Override
				                                                                        public void onClickImpl(final View v, @NonNull final ActionCallback actionCallback)
				                                                                        {
					                                                                        // The listener captures this row's event, so the
					                                                                        // click opens the display page for that id and type.
					                                                                        openPage(new UserEventDisplayPage(mainView, event.id, event.type));
					                                                                        actionCallback.runDefaultAction();
				                                                                        }
			                                                                        }));
		}
	}
	
	/**
	 * A null list gives an empty result; the original order of the matching items is kept.
	 */
	@NonNull
	private List<T> filterRelevant(@Nullable final List<T> typedEvents)
	{
		final List<T> relevant = new ArrayList<>();
		
		if (typedEvents != null)
		{
			for (final T typedEvent : typedEvents)
			{
				if (matchesFilter(typedEvent))
					relevant.add(typedEvent);
			}
		}
		
		return relevant;
	}
	
	/**
	 * Rebuilds the whole list in a fixed order: upcoming, then ongoing, then past. An empty
	 * section gets neither a header nor rows.
	 */
	@UiThread
	private void renderSections(@NonNull final List<T> upcomingEvents, @NonNull final List<T> ongoingEvents, @NonNull final List<T> pastEvents)
	{
		adapter.clear();
		
		if (!upcomingEvents.isEmpty())
		{
			addSectionTitle(R.string.upcoming_adjective, upcomingEvents);
			addListItems(upcomingEvents);
		}
		
		if (!ongoingEvents.isEmpty())
		{
			addSectionTitle(R.string.ongoing, ongoingEvents);
			addListItems(ongoingEvents);
		}
		
		if (!pastEvents.isEmpty())
		{
			addSectionTitle(R.string.past_adjective, pastEvents);
			addListItems(pastEvents);
		}
		
		emptyFooter.setVisible(upcomingEvents.isEmpty() && ongoingEvents.isEmpty() && pastEvents.isEmpty());
		// The list view sees the new rows only after this notification.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void actionAddButton(@NonNull final ActionCallback actionCallback)
	{
		final Integer addType = getAddButtonType();
		// Without an add type the tap does nothing, and the default action is not run either.
		if (addType == null)
			return;
		
		openPage(new UserEventPages(mainView, null, addType, getAddCourseId()));
		actionCallback.runDefaultAction();
	}
	
	@Override
	protected int getLayoutID()
	{
		return R.layout.subpage_my_events_listing;
	}
	
	@Override
	protected void initComponents(final View rootView)
	{
		// The add button is visible only when the subclass gives an add type, which matches the
		// early return in actionAddButton.
		setAddButtonVisible(getAddButtonType() != null);
		
		// List
		{
			final ListView listView = rootView.findViewById(R.id.subpage_my_events_listing_main_listview);
			
			// List (empty footer)
			{
				emptyFooter = UIBlocksContainer.createUIBlock(controller.getMainActivity(),
				                                              new UIBEmptyStateListFooter.Params(controller.getMainActivity()).setParentListView(listView)
				                                                                                                              .setHintTitleText(getEmptyTitleTextResId())
				                                                                                                              .setHintBodyText(getEmptyBodyTextResId())
				                                                                                                              .setIconImageResId(getEmptyIconResId()));
				// The footer is attached before setAdapter, an order ListView needed on older
				// Android versions.
				listView.addFooterView(emptyFooter.getInflatedView());
				
				// Hidden at first; renderSections decides its visibility after each load.
				emptyFooter.setVisible(false);
			}
			
			// Adapter
			{
				// The adapter is set up for two row kinds: section headers and event rows.
				adapter = new UIBlockListAdapter(controller.getMainActivity(), UIBListSectionTitleWithRawCount.Params.class, UIBMyEventsListItem.Params.class)
				{
					@NonNull
					@Override
					public View getItemView(final int position, final View convertView, final ViewGroup parent)
					{
						final AbstractUIBParams<?> params = (AbstractUIBParams<?>) getItem(position);
						return UIBlocksContainer.getAsViewHolder(AbstractMyEventsListPage.this.controller.getMainActivity(), params, convertView)
						                        .getInflatedView();
					}
					
					@Override
					protected boolean isRowClickable(final int position)
					{
						// Only event rows respond to taps; section headers do not.
						final AbstractUIBParams<?> params = (AbstractUIBParams<?>) getItem(position);
						
						return params instanceof UIBMyEventsListItem.Params;
					}
				};
				
				listView.setAdapter(adapter);
			}
		}
	}
	
	@Override
	protected void refreshUIImpl(@NonNull Runnable callback)
	{
		// The wait view is hidden again right after the results are handed off, which can be
		// before the UI thread has rendered them.
		setWaitViewVisible(true);
		
		loadItems(new Callback<List<T>>()
		{
			@Override
			public void result(@NonNull final List<T> items)
			{
				final long currentTime = System.currentTimeMillis();
				final long currentDate = CoreUtils.toDateMillis(currentTime);
				final List<T> relevantEvents = filterRelevant(items);
				final List<T> upcomingEvents = new ArrayList<>();
				final List<T> ongoingEvents = new ArrayList<>();
				final List<T> pastEvents = new ArrayList<>();
				
				// Separate into sections
				for (final T typedEvent : relevantEvents)
				{
					final long startTime = getStartTimeMillis(typedEvent);
					final boolean isAllDay = isAllDay(typedEvent);
					// For a non-all-day item, a start one hour from now is upcoming. A start of
					// -1000 is always earlier than the current time, so it falls through to the
					// ongoing branch.
					final boolean isUpcoming = isAllDay ? (currentDate <= startTime) : (currentTime <= startTime);
					
					if (isUpcoming)
						upcomingEvents.add(typedEvent);
					else if (startTime == -1_000)
						ongoingEvents.add(0, typedEvent);
					else
						pastEvents.add(0, typedEvent);
				}
				
				// Sort each section
				sortByDefault(upcomingEvents);
				// Ongoing items show the most recently edited first, and past items show the
				// latest start first.
				sortByEditTime(ongoingEvents);
				sortByStartTime(pastEvents);
				
				// Rendering changes the adapter and views, so it runs on the UI thread.
				controller.getMainActivity()
				          .runOnUiThread(new Runnable()
				          {
					          @Override
					          public void run()
					          {
						          renderSections(upcomingEvents, ongoingEvents, pastEvents);
					          }
				          });
				
				callback.run();
				setWaitViewVisible(false);
			}
		});
	}
	
	@Override
	public void viewAdded()
	{
		super.viewAdded();
		
		// A schedule reset reloads and renders the list again while the page is shown.
		addScheduleListener(new NoOpListener()
		{
			@Override
			public void onReset()
			{
				refreshUI();
			}
		});
		
		// The first render happens right away with whatever data the load callback delivers.
		refreshUI();
	}
	
	/**
	 * Maps the course ids in the given set to a short display name. Lookups return null until
	 * loadCourseNames has completed, and for ids that are not in the set.
	 */
	static final class CourseNameCache
	{
		@NonNull
		private final Set<Integer> courseIds;
		private final Map<Integer, String> courseNamesById = new HashMap<>();
		private final AppController appController;
		
		CourseNameCache(final MainView mainView, @NonNull final Set<Integer> courseIds)
		{
			appController = mainView.getController();
			this.courseIds = courseIds;
		}
		
		void loadCourseNames(@NonNull final ResultCallback<Void> callback)
		{
			appController.getScheduleManager()
			             .getQueries()
			             .requestSnapshot(new Callback<AgendaIndex>()
			             {
				             @Override
				             public void result(@NonNull final AgendaIndex agendaIndex)
				             {
					             // Pairs without a course, and courses whose id is outside the
					             // set, add nothing.
					             for (final var courseEvent : CalendarCoursePair.toPairs(agendaIndex))
					             {
						             final var course = courseEvent.course;
						             if (course == null)
							             continue;
						             if (!courseIds.contains(course.id))
							             continue;
						             // Prefer the course code, fall back to the course name
						             if (CoreUtils.isEmpty(course.course_code))
							             courseNamesById.put(course.id, course.course_name);
						             else
							             courseNamesById.put(course.id, course.course_code);
					             }
					
					             // Completion is reported with null. The map is never cleared, so
					             // later loads overwrite or add entries.
					             callback.result(null);
				             }
			             });
		}
		
		String getCourseName(final int id)
		{
			// The int id is boxed for the lookup, and an unknown id gives null.
			return courseNamesById.get(id);
		}
	}
}
