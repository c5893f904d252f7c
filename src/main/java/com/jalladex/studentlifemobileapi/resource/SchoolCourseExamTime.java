/*
 * Parses one exam slot of a course. The ids and both times are required, while the exam name and
 * location default to empty strings.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCourseExamTime extends AbstractResource {

	public final int id;
	public final int school_course_id;
	public final String exam_name;
	public final long start;
	public final long end;
	public final String location;

	public SchoolCourseExamTime(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		school_course_id = jsonObject.getInt("school_course_id");
		exam_name = CoreUtils.optStringWithDefault(jsonObject, "exam_name", "");
		start = jsonObject.getLong("start");
		// Nothing checks that end comes after start; the values are stored as received.
		end = jsonObject.getLong("end");
		location = CoreUtils.optStringWithDefault(jsonObject, "location", "");
	}
}
