/*
 * Builds an advisor from an API JSON object: id and name are required, so their absence throws
 * JSONException, while title, email, phone and image URL fall back to an empty string.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Advisor extends AbstractResource {

	public final int id;
	public final String name;
	public final String title;
	public final String email;
	public final String phone;
	public final String image_url;

	public Advisor(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
		title = CoreUtils.optStringWithDefault(jsonObject, "title", "");
		email = CoreUtils.optStringWithDefault(jsonObject, "email", "");
		phone = CoreUtils.optStringWithDefault(jsonObject, "phone", "");
		image_url = CoreUtils.optStringWithDefault(jsonObject, "image_url", "");
	}
}
