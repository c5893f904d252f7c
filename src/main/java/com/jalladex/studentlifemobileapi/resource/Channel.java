/*
 * Builds a channel from an API JSON object: id and name are required and throw JSONException when
 * missing; description and image URL default to an empty string, the member count to 0 and
 * is_member to false.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel extends AbstractResource {

	public final int id;
	public final String name;
	public final String description;
	public final String img_url;
	public final int num_members;
	public final boolean is_member;

	public Channel(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
		description = CoreUtils.optStringWithDefault(jsonObject, "description", "");
		img_url = CoreUtils.optStringWithDefault(jsonObject, "img_url", "");
		num_members = CoreUtils.optIntegerWithDefault(jsonObject, "num_members", 0);
		is_member = CoreUtils.optBooleanWithDefault(jsonObject, "is_member", false);
	}
}
