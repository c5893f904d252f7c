/*
 * Parses a grade for a course. The id, course id and grade text are required. The linked user
 * event id defaults to 0 when absent.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grade the user got for a course item (exam, assignment, ...).
 */
public class Grade extends AbstractResource {

	public final int id;
	public final int course_id;
	public final int user_event_id;
	/**
	 * Kept as text as the API sends it, not as a number.
	 */
	public final String grade;

	public Grade(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		course_id = jsonObject.getInt("course_id");
		user_event_id = CoreUtils.optIntegerWithDefault(jsonObject, "user_event_id", 0);
		grade = jsonObject.getString("grade");
	}
}
