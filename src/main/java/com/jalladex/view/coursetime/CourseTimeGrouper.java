package com.jalladex.view.coursetime;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Groups a course's times by section (course time code, section name and type), and writes their texts.
 */
public class CourseTimeGrouper {
	
	private final List<SchoolCourseTime> times = new ArrayList<>();
	
	public void addTimes(@Nullable List<SchoolCourseTime> courseTimes) {
		if (courseTimes != null) {
			times.addAll(courseTimes);
		}
	}
	
	/** The times put in the calendar, one list per section, in the order of the sections. */
	@NonNull
	public List<List<SchoolCourseTime>> groupTimesForCalendar(@NonNull Context context, int calendarId) {
		Map<TimeGroupKey, List<SchoolCourseTime>> map = new HashMap<>();
		for (SchoolCourseTime time : times) {
			if (time.calendar_id == null || time.calendar_id != calendarId) {
				continue;
			}
			TimeGroupKey key = new TimeGroupKey(time);
			List<SchoolCourseTime> group = map.get(key);
			if (group == null) {
				map.put(key, group = new ArrayList<>());
			}
			group.add(time);
		}
		List<TimeGroupKey> keys = new ArrayList<>(map.keySet());
		Collections.sort(keys);
		List<List<SchoolCourseTime>> groups = new ArrayList<>();
		for (TimeGroupKey key : keys) {
			groups.add(map.get(key));
		}
		return groups;
	}
	
	/** Lecture, laboratory or tutorial; null for another type. */
	@Nullable
	public static String getSectionTypeName(@NonNull Context context, int sectionType) {
		if (sectionType == SchoolCourseTime.SectionType.LECTURE.sectionTypeCode) {
			return context.getString(R.string.section_type_lecture);
		} else if (sectionType == SchoolCourseTime.SectionType.LABORATORY.sectionTypeCode) {
			return context.getString(R.string.section_type_laboratory);
		} else if (sectionType == SchoolCourseTime.SectionType.TUTORIAL.sectionTypeCode) {
			return context.getString(R.string.section_type_tutorial);
		}
		return null;
	}
	
	/** "Every two weeks" when the section meets every other week, else null. */
	@Nullable
	public static String getInfoText(@NonNull Context context, @NonNull List<SchoolCourseTime> courseTimes) {
		for (SchoolCourseTime time : courseTimes) {
			if (time.is_biweekly) {
				return context.getString(R.string.every_two_weeks);
			}
		}
		return null;
	}
	
	/** The days of the week (Gregorian codes) the section meets, then its hours: "Mon, Wed 9:00 - 10:15". */
	@NonNull
	public static String getTimeText(@NonNull Context context, @NonNull List<SchoolCourseTime> courseTimes, @NonNull List<Integer> dayCodes) {
		List<String> days = new ArrayList<>();
		for (Integer dayCode : new TreeSet<>(dayCodes)) {
			days.add(DateUtils.getDayOfWeekString(dayCode, DateUtils.LENGTH_MEDIUM));
		}
		if (courseTimes.isEmpty()) {
			return CoreUtils.join(days, ", ");
		}
		SchoolCourseTime first = courseTimes.get(0);
		return CoreUtils.join(days, ", ") + " " + secondsOfDayToString(first.start_time) + " - " + secondsOfDayToString(first.end_time);
	}
	
	@NonNull
	private static String secondsOfDayToString(int secondsOfDay) {
		return String.format(Locale.US, "%d:%02d", secondsOfDay / 3600, (secondsOfDay / 60) % 60);
	}
	
	/** A section: the times of one course time code (the term the section is given in), section name and type. */
	public static final class TimeGroupKey implements Comparable<TimeGroupKey> {
		@NonNull public final String courseTimeCode;
		@NonNull public final String sectionName;
		public final int sectionType;
		
		public TimeGroupKey(@NonNull SchoolCourseTime time) {
			courseTimeCode = time.course_time_code == null ? "" : time.course_time_code;
			sectionName = time.section_name == null ? "" : time.section_name;
			sectionType = time.section_type;
		}
		
		@Override
		public int compareTo(@NonNull TimeGroupKey other) {
			int result = courseTimeCode.compareTo(other.courseTimeCode);
			if (result == 0) {
				result = sectionName.compareTo(other.sectionName);
			}
			return result == 0 ? Integer.compare(sectionType, other.sectionType) : result;
		}
		
		@Override
		public boolean equals(Object o) {
			return o instanceof TimeGroupKey && compareTo((TimeGroupKey) o) == 0;
		}
		
		@Override
		public int hashCode() {
			return courseTimeCode.hashCode() * 31 * 31 + sectionName.hashCode() * 31 + sectionType;
		}
	}
}
