/*
 * Lists course items fetched by the subclass's loadGrades, grouped under a section for each
 * course, with each row showing an event title and a value. A refresh runs on a background thread
 * and waits on each request in turn. It loads the items, then all user events, then the name of
 * each course that appears. The events and course names go into the ItemListCallback, so that
 * getEventTitle and findUserEvent can read them while the rows are built. The rows are swapped
 * into the adapter on the UI thread, so initComponents must have set adapter and emptyView first.
 */
package com.jalladex.view.page.main.campus.courses.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The items of courses (grades, ...) listed by course: a section per course, a row per item with its event's
 * title and its value. A click on a row goes to the handler of {@link #createAdapter()}.
 */
public abstract class ItemListPage<T extends AbstractResource> extends BackCloseSubPage {
	
	/**
	 * Course ids handed unchanged to loadGrades on every refresh.
	 */
	@NonNull private final Set<Integer> filteredCourseIdsSet;
	
	private UIBlockRecyclerAdapter adapter;
	private View emptyView;
	
	protected ItemListPage(@NonNull MainView mainView, @NonNull Set<Integer> filteredCourseIdsSet) {
		super(mainView);
		this.filteredCourseIdsSet = filteredCourseIdsSet;
	}
	
	/** The handler of a click on an item's row; null when rows aren't clickable. */
	@Nullable
	protected abstract ItemClickHandler<AbstractUIBParams> createAdapter();
	
	/**
	 * refreshUIImpl calls waitAndGetResult on this callback right after this returns, on the
	 * background thread, so the request may report asynchronously.
	 */
	protected abstract void loadGrades(@NonNull Set<Integer> filteredCourseIdsSet, GetRequestCallBack<ResourcesListResource<T>> callback);
	
	@StringRes
	protected abstract int getEmptyTextResId();
	
	@DrawableRes
	protected abstract int getEmptyIconResId();
	
	protected abstract int getCourseId(@NonNull T item);
	
	protected abstract String getGradeValue(@NonNull T item);
	
	/**
	 * Receives the callback so the title can use the events and course names loaded for this
	 * refresh, for example through findUserEvent.
	 */
	protected abstract String getEventTitle(@NonNull ItemListCallback<T> callback, @NonNull T item);
	
	protected abstract int getUserEventId(@NonNull T item);
	
	/** The user event of the item, among those the callback loaded. */
	@Nullable
	protected final UserEvent findUserEvent(@NonNull ItemListCallback<T> callback, @NonNull T item) {
		// Null when the events request failed or returned no event with this id. The map is only
		// filled after loadGrades returns, so this is meant for use while rows are built.
		return callback.userEvents.get(getUserEventId(item));
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_course_item_list;
	}
	
	@Override
	protected void initComponents(View view) {
		RERecyclerView recyclerView = view.findViewById(R.id.subpage_course_item_list_recyclerview);
		// Registered for the two row kinds refreshUIImpl adds: section titles and base rows.
		adapter = new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBListSectionTitle.Params.class, UIBBaseRowItem.Params.class);
		adapter.setItemClickHandler(createAdapter());
		recyclerView.setAdapter(adapter);
		
		emptyView = view.findViewById(R.id.subpage_course_item_list_empty_container);
		((ImageView) view.findViewById(R.id.subpage_course_item_list_empty_icon)).setImageResource(getEmptyIconResId());
		((TextView) view.findViewById(R.id.subpage_course_item_list_empty_text)).setText(getEmptyTextResId());
		// Hidden until a refresh ends with no rows.
		emptyView.setVisibility(View.GONE);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// Reloads every time the view is added, so returning to the page shows fresh data.
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		// The wait view stays up until the UI-thread step at the end of the refresh.
		setWaitViewVisible(true);
		controller.runInBackground(new Runnable() {
			@Override
			public void run() {
				final ItemListCallback<T> callback = new ItemListCallback<>();
				loadGrades(filteredCourseIdsSet, callback);
				final SLMAPIRequestResult<ResourcesListResource<T>> result = callback.waitAndGetResult();
				final ResourcesListResource<T> items = SLMAPIRequestResult.getResource(result);
				// A null resource means the items request failed, and the page closes with that
				// request's HTTP code.
				if (items == null) {
					closeSubPageWithHttpErrorCode(SLMAPIRequestResult.getHttpResponseCode(result));
					return;
				}
				
				final GetRequestCallBack<ResourcesListResource<UserEvent>> eventsCallback = new GetRequestCallBack<>();
				controller.getApiClient().getAllUserEvents(eventsCallback);
				// A failed events request is tolerated: the map stays empty, and rows are still
				// built with whatever getEventTitle gives.
				final ResourcesListResource<UserEvent> events = SLMAPIRequestResult.getResource(eventsCallback.waitAndGetResult());
				if (events != null) {
					for (UserEvent event : events.resourcesList) {
						// A later event with the same id replaces the earlier one.
						callback.userEvents.put(event.id, event);
					}
				}
				
				// a section per course, in the order the items come
				final Map<Integer, List<T>> itemsByCourse = new LinkedHashMap<>();
				// Example: items with course ids 7, 3, 7 give {7: [first, third], 3: [second]}, so
				// section 7 comes before section 3.
				for (T item : items.resourcesList) {
					List<T> list = itemsByCourse.get(getCourseId(item));
					if (list == null) {
						itemsByCourse.put(getCourseId(item), list = new ArrayList<>());
					}
					list.add(item);
				}
				// Sends one request per distinct course, one after another. A failed request
				// leaves that course without a name.
				for (Integer courseId : itemsByCourse.keySet()) {
					final GetRequestCallBack<SchoolCourse> courseCallback = new GetRequestCallBack<>();
					controller.getApiClient().getSchoolCoursesById(courseId, courseCallback);
					SchoolCourse course = SLMAPIRequestResult.getResource(courseCallback.waitAndGetResult());
					if (course != null) {
						// Prefers course_code and falls back to course_name when the code is
						// empty: code "" with name "Algebra" shows "Algebra".
						callback.courseNames.put(courseId, CoreUtils.isEmpty(course.course_code) ? course.course_name : course.course_code);
					}
				}
				
				final List<AbstractUIBParams> params = new ArrayList<>();
				for (Map.Entry<Integer, List<T>> entry : itemsByCourse.entrySet()) {
					String courseName = callback.courseNames.get(entry.getKey());
					// A course whose name didn't load gets an empty title rather than null.
					params.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleText(courseName == null ? "" : courseName));
					for (T item : entry.getValue()) {
						// The item is attached to the row so the click handler can get it back.
						params.add(new UIBBaseRowItem.Params(controller.getMainActivity())
								.setTitle(getEventTitle(callback, item))
								.setDescription(getGradeValue(item))
								.setAssociatedObject(item));
					}
				}
				
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing first makes a refresh replace the rows instead of appending to
						// them.
						adapter.clearItems();
						for (AbstractUIBParams p : params) {
							adapter.addItem(p);
						}
						adapter.notifyDataSetChanged();
						// Each course adds a title row, so params is empty only when no items came
						// back.
						emptyView.setVisibility(params.isEmpty() ? View.VISIBLE : View.GONE);
						setWaitViewVisible(false);
						onComplete.run();
					}
				});
			}
		});
	}
	
	/** Receives the items, and keeps the user events and course names the rows show. */
	public static class ItemListCallback<T extends AbstractResource> extends GetRequestCallBack<ResourcesListResource<T>> {
		/**
		 * Event id to event, filled on the background thread before rows are built.
		 */
		@NonNull final Map<Integer, UserEvent> userEvents = new HashMap<>();
		/**
		 * Course id to the name shown in its section title.
		 */
		@NonNull final Map<Integer, String> courseNames = new HashMap<>();
	}
}
