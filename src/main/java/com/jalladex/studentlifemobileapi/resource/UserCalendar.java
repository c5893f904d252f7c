/*
 * Models a calendar, built either locally with fixed defaults or from JSON, and decides from its
 * type and privilege level whether the calendar or its content can be edited. The active range is
 * stored in seconds, with -1 meaning unset. The millis getters turn an unset bound into an
 * open-ended limit. Three comparators sort calendars by name then id, or by start time in
 * ascending or descending order, with ongoing calendars first.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserCalendar extends AbstractResource {
	
	public static final int CALENDAR_TYPE_SCHOOL_COURSES = 1;
	public static final int CALENDAR_TYPE_USER_TODO = 3;
	public static final int CALENDAR_TYPE_SCHOOL_ACADEMIC_CALENDAR = 5;
	public static final int CALENDAR_TYPE_ORIENTATION_TRACK = 6;
	public static final int CALENDAR_TYPE_INTEGRATION_COURSES = 10;
	public static final int CALENDAR_TYPE_INTEGRATION_EVENTS = 11;
	
	/**
	 * Privilege thresholds: editing content needs at least 1 and editing the calendar itself needs
	 * at least 2.
	 */
	private static final int LEVEL_WRITE_ACCESS_EDIT_CONTENT = 1;
	private static final int LEVEL_WRITE_ACCESS_EDIT_CALENDAR = 2;

	public final int id;
	public final int type;
	public String color;
	public long active_from; // in seconds, -1 when unset
	public long active_until; // in seconds, -1 when unset
	public String name;
	public final String description;
	
	@NonNull
	public final List<MetadataInformation> metadata;
	
	public final boolean is_subscribed;

	public final int privilege_level;
	
	public final boolean has_user_event_attendance_log;

	/**
	 * A locally built calendar has privilege 0, so both read-only checks below return true for it.
	 */
	public UserCalendar(int id, int type, long active_from, long active_until, String name, String description,
						@NonNull String color) {
		this.id = id;
		this.type = type;
		this.color = color;
		this.active_from = active_from;
		this.active_until = active_until;
		this.name = name;
		this.description = description;
		
		metadata = new ArrayList<>();
		
		is_subscribed = true;
		privilege_level = 0;
		
		has_user_event_attendance_log = false;
	}

	public UserCalendar(String resourceInJSONFormat) throws JSONException {
		this(new JSONObject(resourceInJSONFormat));
	}

	public UserCalendar(JSONObject jsonObj) throws JSONException {
		super(jsonObj);

		id = jsonObj.getInt("id");
		type = jsonObj.getInt("type");
		color = CoreUtils.optStringWithDefault(jsonObj, "color", "");
		active_from = jsonObj.getLong("active_from");
		active_until = jsonObj.getLong("active_until");
		name = jsonObj.getString("name");
		description = jsonObj.getString("description");
		
		metadata = ResourceFactory.createResourcesListFromJSON(MetadataInformation.class, jsonObj, "metadata");
		
		// is_subscribed and privilege_level are required, while color and the attendance flag fall
		// back to "" and false.
		is_subscribed = CoreUtils.getBoolean(jsonObj, "is_subscribed");
		privilege_level = jsonObj.getInt("privilege_level");
		
		has_user_event_attendance_log = CoreUtils.optBooleanWithDefault(jsonObj, "has_user_event_attendance_log", false);
	}
	
	public static boolean isCoursesCalendar(int calendarType) {
		return calendarType == CALENDAR_TYPE_SCHOOL_COURSES || calendarType == CALENDAR_TYPE_INTEGRATION_COURSES;
	}
	
	public static boolean isIntegrationCalendar(int calendarType) {
		return calendarType == CALENDAR_TYPE_INTEGRATION_COURSES || calendarType == CALENDAR_TYPE_INTEGRATION_EVENTS;
	}

	private static boolean isReadOnlyCalendarType(int calendarType) {
		return isIntegrationCalendar(calendarType)
				|| calendarType == CALENDAR_TYPE_SCHOOL_ACADEMIC_CALENDAR || calendarType == CALENDAR_TYPE_ORIENTATION_TRACK;
	}
	
	public static boolean isReadOnlyCalendar(@NonNull UserCalendar userCalendar) {
		// Integration, academic and orientation types are always read-only. Otherwise privilege
		// decides: a to-do calendar with privilege 1 is read-only as a calendar (1 < 2) but its
		// content is editable.
		return isReadOnlyCalendarType(userCalendar.type) || userCalendar.privilege_level < LEVEL_WRITE_ACCESS_EDIT_CALENDAR;
	}

	public static boolean isReadOnlyCalendarContent(@NonNull UserCalendar userCalendar) {
		return isReadOnlyCalendarType(userCalendar.type) || userCalendar.privilege_level < LEVEL_WRITE_ACCESS_EDIT_CONTENT;
	}
	
	public boolean isOnGoing() {
		// Both bounds must be unset; a calendar with only active_from at -1 is not ongoing.
		return active_from == -1 && active_until == -1;
	}
	
	public long getActiveFromValueMillis() {
		// An unset start maps to Long.MIN_VALUE, so any time comparison treats it as already
		// begun; a start of 1000 seconds becomes 1000000 ms.
		return active_from == -1 ? Long.MIN_VALUE : active_from * 1000;
	}

	public long getActiveUntilValueMillis() {
		return active_until == -1 ? Long.MAX_VALUE : active_until * 1000;
	}
	
	public static final Comparator<UserCalendar> NAME_THEN_ID_COMPARATOR = new Comparator<UserCalendar>() {
		@Override
		public int compare(UserCalendar s1, UserCalendar s2) {
			if (s1 == s2) return 0;
			if (s1 == null) return -1;
			if (s2 == null) return 1;
			
			int res = CoreUtils.compareStringsNullSafe(s1.name, s2.name);
			if (res == 0) {
				// Equal names are ordered by id, so for ids 7 and 3 the result is positive and id
				// 3 sorts first.
				res = s1.id - s2.id;
			}
			
			return res;
		}
	};
	
	public static final Comparator<UserCalendar> ASCENDING_START_COMPARATOR = new Comparator<UserCalendar>() {
		@Override
		public int compare(UserCalendar s1, UserCalendar s2) {
			return compareTermUserCalendars(s1, s2, true);
		}
	};
	
	public static final Comparator<UserCalendar> DESCENDING_START_COMPARATOR = new Comparator<UserCalendar>() {
		@Override
		public int compare(UserCalendar s1, UserCalendar s2) {
			return compareTermUserCalendars(s1, s2, false);
		}
	};
	
	private static int compareTermUserCalendars(UserCalendar s1, UserCalendar s2, boolean isAscending) {
		if (s1 == s2) return 0;
		if (s1 == null) return -1;
		if (s2 == null) return 1;
		
		final boolean s1_is_ongoing 	= s1.isOnGoing();
		final boolean s2_is_ongoing 	= s2.isOnGoing();
		
		// This check runs before the direction is applied, so ongoing calendars come first in both
		// ascending and descending order.
		if (s1_is_ongoing != s2_is_ongoing) {
			return s1_is_ongoing ? -1 : 1;
		}
		
		// Compares raw seconds, so an unset start of -1 sorts before every real start when
		// ascending. The name-then-id tiebreak is not reversed for descending order.
		int res = (isAscending ? 1 : -1) * Long.valueOf(s1.active_from).compareTo(Long.valueOf(s2.active_from)); 
		if (res == 0) {
			res = NAME_THEN_ID_COMPARATOR.compare(s1, s2);
		}
		
		return res;
	}

}
