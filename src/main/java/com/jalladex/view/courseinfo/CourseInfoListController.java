/*
 * Fills a ListView with a course header, calendar-name titles and one row per group of class
 * times, and binds class-time view holders. The constructor builds the adapter and attaches it to
 * the list, which stays empty until populateList runs. populateList rebuilds every item from the
 * CourseInfoModel, rewriting its timeIds and hasSpecialCalendar, then notifies the adapter. The
 * adapter picks a row view from each item's class. The static bindTimeHolder reads
 * hasSpecialCalendar, so its click behaviour depends on the value populateList last set on the
 * model.
 */
package com.jalladex.view.courseinfo;

import app.chat.AppController;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.coursetime.CourseTimeGrouper;
import com.jalladex.view.uicomponents.legacyvh.CalendarEventViewHolder;
import com.jalladex.view.uicomponents.uiblock.AbstractUIB;
import com.jalladex.view.uicomponents.uiblock.UIBCourseInfoHeaderListItem;
import com.jalladex.view.uicomponents.uiblock.UIBCourseTimeListItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

class CourseInfoListController {
	@NonNull
	private final MainView host;
	@NonNull
	private final AppController context;
	@NonNull
	private final CourseInfoModel courseInfo;
	@Nullable
	private final CourseInfoSubPage listener;
	@NonNull
	private final ListItemAdapter<Object> adapter;

	/**
	 * The given view must contain the course info list view; the adapter is created first so it
	 * can be attached straight away.
	 */
	CourseInfoListController(@NonNull final MainView host, @Nullable CourseInfoSubPage listener, @NonNull final View view, @NonNull CourseInfoModel courseInfo) {
		this.host = host;
		this.context = host.getController();
		this.courseInfo = courseInfo;
		this.listener = listener;
		this.adapter = createAdapter();
		ListView lv = view.findViewById(R.id.subpage_school_course_info_main_listview);
		lv.setAdapter(adapter);
	}

	/**
	 * Title rule: a null calendarName gives the generic class title whatever courseName is;
	 * otherwise "BIO 101" and "Fall" give "BIO 101 - Fall", and an empty courseName gives just
	 * "Fall".
	 */
	public static void bindTimeHolder(@NonNull final AppController context, @NonNull CourseInfoModel courseInfo, @NonNull final CalendarEventViewHolder holder, @Nullable String calendarName, @Nullable String courseName, @NonNull final List<SchoolCourseTime> courseTimes, ClickActionListener clickActionListener) {
		String eventTitle = calendarName;
		if (eventTitle == null) {
			holder.titleTextView.setText(R.string.class_title);
		} else {
			if (CoreUtils.isEmpty(courseName)) {
				holder.titleTextView.setText(eventTitle);
			} else {
				holder.titleTextView.setText(courseName + " - " + eventTitle);
			}
		}
		holder.rootView.setVisibility(View.VISIBLE);

		// One day code per time, in list order, is handed to the time text below; a single time
		// with day_of_week -1 marks the whole group as ongoing.
		List<Integer> dayCodes = new ArrayList<>();
		boolean isOngoing = false;
		for (SchoolCourseTime courseTime : courseTimes) {
			dayCodes.add(UserEvent.getGregorianCodeFromDayCode(courseTime.day_of_week));
			if (courseTime.day_of_week == -1) {
				isOngoing = true;
			}
		}
		String infoText = CourseTimeGrouper.getInfoText(context.getMainActivity(), courseTimes);
		// The text is cleared as well as hidden, so nothing from an earlier bind of this holder
		// stays behind.
		if (CoreUtils.isEmpty(infoText)) {
			holder.infoTextContainer.setVisibility(View.GONE);
			holder.infoTextTextView.setText("");
		} else {
			holder.infoTextContainer.setVisibility(View.VISIBLE);
			holder.infoTextTextView.setText(infoText);
		}
		// For an ongoing group this text is replaced below by the "ongoing" string.
		holder.timeTextView.setText(CourseTimeGrouper.getTimeText(context.getMainActivity(), courseTimes, dayCodes));
		// Location, directions and instructor come only from the first time in the group, so an
		// empty group hides all three.
		if (courseTimes.isEmpty()) {
			holder.directionsButton.setVisibility(View.GONE);
			holder.locationContainer.setVisibility(View.GONE);
			holder.instructorContainer.setVisibility(View.GONE);
		} else {
			SchoolCourseTime first = courseTimes.get(0);
			if (isOngoing) {
				holder.timeTextView.setText(R.string.ongoing);
				holder.locationContainer.setVisibility(View.GONE);
				holder.directionsButton.setVisibility(View.GONE);
			} else {
				// Copied into final locals so the click listener below can capture them.
				final double latitude = first.latitude;
				final double longitude = first.longitude;

				// Only an exact empty string hides the location row.
				if ("".equals(first.location)) {
					holder.locationContainer.setVisibility(View.GONE);
				} else {
					holder.locationContainer.setVisibility(View.VISIBLE);
					holder.locationTextView.setText(first.location);
				}
				// Directions are offered unless both coordinates are exactly 0; for example (0,
				// 12.5) still shows the button.
				if ((latitude != 0) || (longitude != 0)) {
					holder.directionsButton.setVisibility(View.VISIBLE);
					holder.directionsButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.CLASS_TIMES_CLASSTIME_DIRECTIONS) {
						@Override
						public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
							context.openDirections(latitude, longitude);
							actionCallback.runDefaultAction();
						}
					});
				} else {
					holder.directionsButton.setVisibility(View.GONE);
				}

			}
			if (!CoreUtils.isEmpty(first.instructor_name)) {
				holder.instructorContainer.setVisibility(View.VISIBLE);
				holder.instructorTextView.setText(first.instructor_name);
			} else {
				holder.instructorContainer.setVisibility(View.GONE);
			}
		}

		// With a special calendar, the background is removed and no click listener is set here;
		// otherwise the row gets a borderless ripple and the supplied listener.
		if (courseInfo.hasSpecialCalendar) {
			holder.rootView.setBackground(null);
		} else {
			RoundedRippleDrawable.createBorderless(holder.rootView);
			holder.rootView.setOnClickListener(clickActionListener);
		}
	}

	private ListItemAdapter<Object> createAdapter() {
		return new ListItemAdapter<Object>(context.getMainActivity(), android.R.layout.simple_list_item_1) {
			@NonNull
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				AbstractUIB view;

				Object item = getItem(position);

				// Section rows: tapping one passes the section's calendar and times to
				// CourseInfoSubPage.addTimesToSemester, then runs the action with the course id as
				// extra.
				if (item instanceof CourseSectionItem) {
					MainActivity activity = context.getMainActivity();

					final CourseSectionItem section = (CourseSectionItem) item;

					// For section "02" this becomes the localized word for section followed by "
					// 02"; an empty or null name gives null.
					@Nullable
					String sectionName = CoreUtils.isEmpty(section.sectionName) ? null : activity.getString(R.string.section) + " " + section.sectionName;

					UIBCourseTimeListItem.Params p = new UIBCourseTimeListItem.Params(activity);
					p.setCourseData(courseInfo)
							.setTermColorString(section.termColor)
							.setSectionName(sectionName)
							.setSectionType(section.sectionType)
							.setCourseTimes(section.times)
							.setCourseReferenceNumber(section.referenceNumber)
							.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
								@Override
								public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
									CourseInfoSubPage.addTimesToSemester(host, listener, courseInfo, section.calendarId, section.calendarName, section.times);
									actionCallback.runActionWithExtra(courseInfo.courseId);

								}
							});

					view = UIBlocksContainer.getAsViewHolder(activity, p, convertView);

				} else if (item instanceof UIBCourseInfoHeaderListItem.Params) {
					view = UIBlocksContainer.getAsViewHolder(context.getMainActivity(), (UIBCourseInfoHeaderListItem.Params) item, convertView);
				} else {
					UIBListSectionTitle.Params p = new UIBListSectionTitle.Params(context.getMainActivity())
							.setTitleText(item.toString());
					view = UIBlocksContainer.getAsViewHolder(context.getMainActivity(), p, convertView);
				}

				return view.getInflatedView();
			}

			// All rows are reported excluded and not clickable; section rows react only through
			// the listener placed in their params.
			@Override
			protected boolean isRowExcluded(int position) {
				return true;
			}

			@Override
			protected boolean isRowClickable(int position) {
				return false;
			}

			// These codes must match the branches in getItemView, so that a recycled convertView
			// passed to getAsViewHolder is always of the same kind; the count of 3 covers codes 0
			// to 2.
			@Override
			public int getItemViewType(int position) {
				Object item = getItem(position);
				if (item instanceof CourseSectionItem) {
					return 0;
				} else if (item instanceof UIBCourseInfoHeaderListItem.Params) {
					return 1;
				} else {
					return 2;
				}
			}

			@Override
			public int getViewTypeCount() {
				return 3;
			}
		};
	}

	/**
	 * Clearing the adapter and timeIds first means repeated calls rebuild the list instead of
	 * appending duplicates.
	 */
	void populateList() {
		adapter.clear();
		courseInfo.timeIds.clear();

		// Create header
		UIBCourseInfoHeaderListItem.Params headerParams = new UIBCourseInfoHeaderListItem.Params(context.getMainActivity())
				.setCourseCode(courseInfo.courseCode)
				.setCourseName(courseInfo.courseName)
				.setCourseDescription(courseInfo.courseDescription);

		adapter.add(headerParams);

		// Every time of the school course goes into one grouper, which is then asked for the
		// groups of each calendar; with no school course, nothing is added.
		CourseTimeGrouper grouper = new CourseTimeGrouper();
		if (courseInfo.schoolCourse != null) {
			grouper.addTimes(courseInfo.schoolCourse.time_info);
		}

		// calendars of type 10 are listed before the others
		List<UserCalendar> specialCalendars = new ArrayList<>();
		List<UserCalendar> normalCalendars = new ArrayList<>();
		// Splitting keeps the model's calendar order, which is descending start, within each part,
		// while integration-course calendars come first.
		for (UserCalendar calendar : courseInfo.calendars) {
			if (calendar.type == UserCalendar.CALENDAR_TYPE_INTEGRATION_COURSES) {
				specialCalendars.add(calendar);
			} else {
				normalCalendars.add(calendar);
			}
		}

		// Reset before the loop; it becomes true only when an integration-course calendar yields
		// at least one group.
		courseInfo.hasSpecialCalendar = false;
		List<UserCalendar> calendars = new ArrayList<>();
		calendars.addAll(specialCalendars);
		calendars.addAll(normalCalendars);
		for (final UserCalendar calendar : calendars) {

			final int calendarId = calendar.id;
			List<List<SchoolCourseTime>> renderTimeGroups = grouper.groupTimesForCalendar(context.getMainActivity(), calendarId);
			boolean isSpecialCalendar = calendar.type == UserCalendar.CALENDAR_TYPE_INTEGRATION_COURSES;
			if (isSpecialCalendar && !renderTimeGroups.isEmpty()) {
				courseInfo.hasSpecialCalendar = true;
			}
			// calendarLabel restarts at null for each calendar, so the name is added as a title
			// only before that calendar's first group, and a calendar with no groups adds no
			// title.
			String calendarLabel = null;
			for (List<SchoolCourseTime> group : renderTimeGroups) {
				if (!CoreUtils.objectsEqual(calendarLabel, calendar.name)) {
					calendarLabel = calendar.name;
					adapter.add(calendarLabel);
				}

				// A null or empty group still gets a row, with null section name, type and
				// reference number.
				SchoolCourseTime firstInGroup = group == null || group.isEmpty() ? null : group.get(0);

				String sectionName = firstInGroup == null ? null : firstInGroup.section_name;
				String sectionType = firstInGroup == null ? null : CourseTimeGrouper.getSectionTypeName(context.getMainActivity(), firstInGroup.section_type);
				String referenceNumber = firstInGroup == null ? null : firstInGroup.external_course_id;

				CourseSectionItem item = new CourseSectionItem(calendar.id, calendar.name, calendar.color, sectionName, sectionType, referenceNumber, group);

				adapter.add(item);
				// timeIds ends up holding the id of every listed time; being a set, an id listed
				// under two calendars is kept once.
				if (group != null) {
					for (SchoolCourseTime time : group) {
						courseInfo.timeIds.add(time.id);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Data for one section row: the calendar it belongs to, display strings derived from the
	 * group's first time, and the group's times.
	 */
	private static final class CourseSectionItem {
		final Integer calendarId;
		final String calendarName;
		final String termColor;
		final String sectionName;
		final String sectionType;
		final String referenceNumber;
		final List<SchoolCourseTime> times;

		CourseSectionItem(Integer calendarId, String calendarName, String termColor, String sectionName, String sectionType, String referenceNumber, List<SchoolCourseTime> times) {
			this.calendarId = calendarId;
			this.calendarName = calendarName;
			this.termColor = termColor;
			this.sectionName = sectionName;
			this.sectionType = sectionType;
			this.referenceNumber = referenceNumber;
			this.times = times;
		}
	}
}
