/*
 * Builds a class-list member from an API JSON object: only name is required; a missing user id
 * gives 0, and a missing email or avatar URL gives an empty string.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member of a course's class list.
 */
public class CourseRosterItem extends AbstractResource {

	public final int user_id;
	public final String name;
	public final String email;
	public final String avatar_thumb_url;

	public CourseRosterItem(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		// Unlike the ids of the other resources, this one is optional, so callers can receive a
		// user id of 0.
		user_id = CoreUtils.optIntegerWithDefault(jsonObject, "user_id", 0);
		name = jsonObject.getString("name");
		email = CoreUtils.optStringWithDefault(jsonObject, "email", "");
		avatar_thumb_url = CoreUtils.optStringWithDefault(jsonObject, "avatar_thumb_url", "");
	}
}
