package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the sync of a course with the school's system: 0 when it succeeded.
 */
public class SchoolCourseSync extends AbstractResource {

	public final int course_sync_status;
	public final long last_sync_time;

	public SchoolCourseSync(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		course_sync_status = jsonObject.getInt("course_sync_status");
		last_sync_time = CoreUtils.optLongWithDefault(jsonObject, "last_sync_time", -1L);
	}
}
