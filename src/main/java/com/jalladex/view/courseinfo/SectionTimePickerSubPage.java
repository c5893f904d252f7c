/*
 * A sub page that lists the section time groups for one course time code so the user can pick a
 * section to add. The constructor copies the given groups, drops times whose positive ids are
 * already in the supplied id set, and discards groups that end up empty or belong to another code.
 * initComponents then fills a two-view-type adapter with one header row followed by the surviving
 * groups. Tapping a group row passes that group's code and section name to
 * CourseInfoSubPage.confirmAddSection.
 */
package com.jalladex.view.courseinfo;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.ListRowViews;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.coursetime.CourseTimeGrouper;
import com.jalladex.view.uicomponents.legacyvh.CalendarEventViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressLint("InflateParams")
public class SectionTimePickerSubPage extends BackCloseSubPage {
	
	private @Nullable final CourseInfoSubPage parentPage;
	private final @NonNull CourseInfoModel courseState;
	
	/**
	 * After the constructor, every inner list is non-empty and its first time carries the
	 * courseTimeCode passed in.
	 */
	private final List<List<SchoolCourseTime>> timeGroups;
	
	SectionTimePickerSubPage(MainView view, @Nullable CourseInfoSubPage parent, @NonNull CourseInfoModel courseState, String courseTimeCode, Set<Integer> timeIds, List<List<SchoolCourseTime>> timeGroups) {
		super(view);
		this.parentPage = parent;
		this.courseState = courseState;
		// Each inner list is copied below, so the pruning removals never alter the caller's lists.
		this.timeGroups = new ArrayList<>();
		
		for (List<SchoolCourseTime> group : timeGroups)
			this.timeGroups.add(new ArrayList<>(group));
		
		// Prune added times
		for (int i = this.timeGroups.size() - 1; i >= 0; i--) {
			// Walking both loops from the end keeps remove(index) from shifting entries that have
			// not been visited yet.
			List<SchoolCourseTime> timeGroup = this.timeGroups.get(i);
			
			for (int ii = timeGroup.size() - 1; ii >= 0; ii--) {
				int id = timeGroup.get(ii).id;
				// Ids of zero or less are never pruned, even if the set contains them.
				if (id > 0 && timeIds.contains(id)) {
					timeGroup.remove(ii);
				}
			}
			
			// Only the first remaining time's code is checked. For example, with timeIds {5}, the
			// group [A id 5, B id 7] shrinks to [B], and B's code decides whether the group stays.
			if (timeGroup.isEmpty()  || ! courseTimeCode.equals(timeGroup.get(0).course_time_code)) {
				this.timeGroups.remove(i);
			}
		}
	}
	
	@Override public @NonNull Screen getAnalyticsCurrentContext() { return Screen.ADD_SECTION_CLASS_TIME; }
	
	@Override public int getLayoutID() { return R.layout.subpage_select_class_section_time; }
	
	@Override protected int getTitleStringResId() { return R.string.class_time; }
	
	@Override
	public void initComponents(View view) {
		ListView listView = view.findViewById(R.id.subpage_school_course_section_time_list);
		
		final ArrayAdapter<Object> adapter = createAdapter();
		
		// A header is added only when the code differs from the previous group's. Because the
		// constructor left every group with the same code, at most one header is added.
		String lastCourseTimeCode = null;
		for (List<SchoolCourseTime> list : timeGroups) {
			SchoolCourseTime time = list == null || list.isEmpty() ? null : list.get(0);
			String courseTimeCode = time == null ? null : time.course_time_code;
			
			if (courseTimeCode != null && ! CoreUtils.objectsEqual(lastCourseTimeCode, courseTimeCode)) {
				adapter.add(courseTimeCode);
				lastCourseTimeCode = courseTimeCode;
			}
			// The whole group list is the adapter item, and getItemView tells it apart from a
			// header String with instanceof.
			adapter.add(list);
		}
		
		listView.setAdapter(adapter);
	}
	
	private ListItemAdapter<Object> createAdapter() {
		return new ListItemAdapter<Object>(controller.getMainActivity(), android.R.layout.simple_list_item_1) {
			@SuppressWarnings("unchecked")
			@NonNull
			@Override
			public View getItemView(final int position, View convertView, ViewGroup parent) {
				Object obj = getItem(position);
				
				if ((obj instanceof List)) {
					List<SchoolCourseTime> list = (List<SchoolCourseTime>) getItem(position);
					if (list == null)
						list = new ArrayList<>();
					SchoolCourseTime time = list.isEmpty() ? null : list.get(0);
					
					CalendarEventViewHolder holder = CalendarEventViewHolder.getViewHolder(mainView, parent, convertView);
					
					// The code and name come from the group's first time and are captured as
					// finals for the click listener.
					final String courseTimeCode = time == null ? null : time.course_time_code;
					final String name = time == null ? null : time.section_name;
					
					String title = controller.getMainActivity().getString(R.string.section) + " " + name;
					String description = time == null ? null : CourseTimeGrouper.getSectionTypeName(controller.getMainActivity(), time.section_type);
					
					CourseInfoListController.bindTimeHolder(controller, courseState, holder, title, description, list, new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
						@Override
						public void onClickImpl(View v, @NonNull ActionCallback callback) {
							CourseInfoSubPage.confirmAddSection(mainView, courseState, parentPage, courseTimeCode, name);
							
							// The default row action runs after the confirmation request is made.
							callback.runDefaultAction();
						}
					});
					
					return holder.rootView;
				} else {
					// Any non-List item is a course time code string shown as a header.
					return ListRowViews.bindHeaderRow(new ListRowViews.HeaderRowHolder.HeaderRowBuilder(controller.getMainActivity()).setText(obj.toString()), convertView, parent);
				}
			}
			
			// Every row is reported as excluded and non-clickable, so selection happens only
			// through the listener bound in getItemView.
			@Override protected boolean isRowExcluded(int position) { return true; }
			@Override protected boolean isRowClickable(int position) { return false; }
			
			@Override public int getViewTypeCount() { return 2; }
			// Type 0 for groups and 1 for headers, matching the count of 2, so a recycled
			// convertView is only reused for rows of its own kind.
			@Override public int getItemViewType(int position) { return (getItem(position) instanceof List) ? 0 : 1; }
		};
		
	}
}
