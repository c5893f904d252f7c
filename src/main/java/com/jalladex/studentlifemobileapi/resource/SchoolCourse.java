/*
 * Represents a course with its meeting times and extra info, built either from plain values (with
 * empty lists) or from JSON. Static helpers select time slots by id, group slots by calendar id
 * and collect slot ids back into a set, so callers can move between stored ids and
 * SchoolCourseTime objects. isOnGoing treats a course as ongoing when none of its slots has a
 * weekday.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseExtraInfo;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class SchoolCourse extends AbstractResource{
	
	public final int id;
	public final String course_name;
	public final String course_code;
	
	@Nullable
	public final String course_description;
	
	@NonNull
	public final List<SchoolCourseTime> time_info;
	
	public final List<SchoolCourseExtraInfo> extra_info;
	
	/**
	 * Both lists start empty and mutable, since plain values carry no time or extra info.
	 */
	public SchoolCourse(final int id, final String course_name, final String course_code, final @Nullable String course_description){
		this.id = id;
		this.course_name = course_name;
		this.course_code = course_code;
		this.course_description = course_description;
		this.time_info = new ArrayList<>();
		this.extra_info = new ArrayList<>();
	}
	
	public SchoolCourse(final JSONObject obj) throws JSONException{
		super(obj);
		this.id = obj.getInt("id");
		this.course_name = obj.getString("course_name");
		this.course_code = obj.getString("course_code");
		this.course_description = CoreUtils.optString(obj, "course_description");
		
		// A missing time_info or extra_info key yields an empty list rather than an exception. A
		// present key whose value is not an array still throws from getJSONArray.
		this.time_info = obj.has("time_info") ? ResourceFactory.createResourcesListFromJSON(SchoolCourseTime.class, obj.getJSONArray("time_info")) : new ArrayList<SchoolCourseTime>();
		this.extra_info = obj.has("extra_info") ? ResourceFactory.createResourcesListFromJSON(SchoolCourseExtraInfo.class, obj.getJSONArray("extra_info")) : new ArrayList<SchoolCourseExtraInfo>();
	}
	
	public SchoolCourse(final String jsonData) throws JSONException {
		this(new JSONObject(jsonData));
	}

	/**
	 * Keeps the course's slots whose id appears in sctIds and ignores ids with no matching slot.
	 * For example, slots with ids 5 and 7 and ids {7, 9} give a set holding only slot 7.
	 */
	public static @NonNull Set<SchoolCourseTime> sctIdsToSctSet(final @NonNull SchoolCourse schoolCourse, final @NonNull Collection<Integer> sctIds) {
		final Set<SchoolCourseTime> sctSet = new HashSet<>();
		for (final SchoolCourseTime sct : schoolCourse.time_info) {
			if (sctIds.contains(sct.id)) {
				sctSet.add(sct);
			}
		}
		return sctSet;
	}
	
	// times without a calendar are grouped under key 0
	public static @NonNull Map<Integer, Set<SchoolCourseTime>> sctSetAsCalIdToSctMap(final @NonNull Collection<SchoolCourseTime> sctSet) {
		final Map<Integer, Set<SchoolCourseTime>> map = new HashMap<>();
		for (final SchoolCourseTime sct : sctSet) {
			// Slots with a null calendar_id share the 0 bucket with any slot whose calendar_id
			// really is 0.
			Set<SchoolCourseTime> existingSet = map.get(sct.calendar_id == null ? 0 : sct.calendar_id);
			if (existingSet == null) {
				existingSet = new HashSet<>();
				map.put(sct.calendar_id == null ? 0 : sct.calendar_id, existingSet);
			}
			existingSet.add(sct);
		}
		return map;
	}
	
	/**
	 * Duplicate ids collapse in the returned HashSet, so its size can be smaller than the input.
	 */
	public static @NonNull Set<Integer> sctSetToSctIdSet(final @NonNull Collection<SchoolCourseTime> sctSet) {
		final Set<Integer> sctIdSet = new HashSet<>();
		for (final SchoolCourseTime sct : sctSet) {
			sctIdSet.add(sct.id);
		}
		return sctIdSet;
	}
	
	/**
	 * Ongoing means every slot has day_of_week -1. A course with no slots also counts as ongoing,
	 * because the loop finds nothing to reject.
	 */
	public boolean isOnGoing(){
		for (final SchoolCourseTime sct : this.time_info) {
			if (sct.day_of_week != -1) {
				return false;
			}
		}
		return true;
	}
	
}
