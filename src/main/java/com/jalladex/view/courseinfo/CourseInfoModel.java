/*
 * Loads a course and the user's course calendars into a CourseInfoModel through two chained
 * requests. load creates the model and asks for the course by id. On success, buildTimeGroups
 * groups the course's times, and then all user calendars are fetched, filtered to course
 * calendars, and stored with the course by setCourseData before the callback receives the model.
 * If either request returns null, the callback receives null and no model.
 */
package com.jalladex.view.courseinfo;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.coursetime.CourseTimeGrouper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class CourseInfoModel {
	final List<UserCalendar> calendars = new ArrayList<>();
	@Nullable
	SchoolCourse schoolCourse;
	final Set<String> sectionNames = new TreeSet<>();
	/**
	 * Filled by the list controller's populateList, not by the loading code here.
	 */
	final Set<Integer> timeIds = new TreeSet<>();
	public int courseId;
	@Nullable
	public String courseName;
	/**
	 * Written by the list controller when it builds its rows and read when binding a time holder.
	 */
	public boolean hasSpecialCalendar = false;
	@Nullable
	public String courseCode;
	@Nullable
	String courseDescription;
	final List<List<SchoolCourseTime>> timeGroups = new ArrayList<>();
	int resourceId;

	public static void load(@NonNull AppController context, int courseId, @NonNull ResultCallback<CourseInfoModel> callback) {
		CourseInfoModel courseInfo = new CourseInfoModel();
		courseInfo.resourceId = courseId;
		courseInfo.courseId = courseId;

		context.getApiClient().getSchoolCoursesById(courseId, new CourseFetchCallback(callback, courseInfo, context));
	}

	/**
	 * Times with a non-zero added_user_id are left out; the rest are bucketed by TimeGroupKey, and
	 * the groups are stored in the key's natural order. For example, three times where two share a
	 * key give two groups, and sectionNames gets the sorted distinct section names. A null course
	 * or a course with no times leaves both collections empty.
	 */
	static void buildTimeGroups(CourseInfoModel courseInfo, SchoolCourse schoolCourse) {
		courseInfo.timeGroups.clear();
		courseInfo.sectionNames.clear();

		Map<CourseTimeGrouper.TimeGroupKey, List<SchoolCourseTime>> timeGroupMap = new HashMap<>();
		if ((schoolCourse != null) && !schoolCourse.time_info.isEmpty()) {
			for (SchoolCourseTime time : schoolCourse.time_info) {
				if (time.added_user_id != 0) {
					continue;// skip course times added by a user
				}

				CourseTimeGrouper.TimeGroupKey key = new CourseTimeGrouper.TimeGroupKey(time);
				List<SchoolCourseTime> scheduleInfo = timeGroupMap.get(key);
				if (scheduleInfo == null) {
					timeGroupMap.put(key, scheduleInfo = new ArrayList<>());
				}
				scheduleInfo.add(time);
			}

			List<CourseTimeGrouper.TimeGroupKey> list = new ArrayList<>(timeGroupMap.keySet());
			Collections.sort(list);
			for (CourseTimeGrouper.TimeGroupKey key : list) {
				List<SchoolCourseTime> group = timeGroupMap.get(key);
				courseInfo.timeGroups.add(group);
				courseInfo.sectionNames.add(key.sectionName);
			}
		}
	}

	/**
	 * Replaces any previous calendars, and the descending-start sort here sets the order the list
	 * controller shows within each calendar kind.
	 */
	static void setCourseData(@NonNull CourseInfoModel courseInfo, @NonNull SchoolCourse schoolCourse, @NonNull List<UserCalendar> calendars) {
		courseInfo.calendars.clear();
		courseInfo.calendars.addAll(calendars);
		Collections.sort(courseInfo.calendars, UserCalendar.DESCENDING_START_COMPARATOR);
		courseInfo.courseCode = schoolCourse.course_code;
		courseInfo.courseName = schoolCourse.course_name;
		courseInfo.courseDescription = schoolCourse.course_description;
		courseInfo.schoolCourse = schoolCourse;
	}

	static class CourseFetchCallback extends GetRequestCallBack<SchoolCourse> {
		final ResultCallback<CourseInfoModel> callback;
		final CourseInfoModel courseInfo;
		final AppController context;

		CourseFetchCallback(ResultCallback<CourseInfoModel> callback, CourseInfoModel courseInfo, AppController context) {
			this.callback = callback;
			this.courseInfo = courseInfo;
			this.context = context;
		}

		@Override
		protected void requestResult(@Nullable final SchoolCourse schoolCourse) {
			if (schoolCourse == null) {
				callback.result(null);
			} else {
				buildTimeGroups(courseInfo, schoolCourse);
				context.getApiClient().getAllUserCalendars(new CalendarsFetchCallback(this, schoolCourse));
			}
		}

		class CalendarsFetchCallback extends GetRequestCallBack<ResourcesListResource<UserCalendar>> {
			final CourseFetchCallback outer;
			final SchoolCourse course;

			CalendarsFetchCallback(CourseFetchCallback outer, SchoolCourse course) {
				this.outer = outer;
				this.course = course;
			}

			@Override
			protected void requestResult(@Nullable ResourcesListResource<UserCalendar> data) {
				if (data == null) {
					outer.callback.result(null);
				} else {
					List<UserCalendar> calendars = new ArrayList<>();
					for (UserCalendar calendar : data.resourcesList) {
						if (UserCalendar.isCoursesCalendar(calendar.type)) {
							calendars.add(calendar);
						}
					}
					setCourseData(outer.courseInfo, course, calendars);
					outer.callback.result(outer.courseInfo);
				}
			}
		}
	}
}
