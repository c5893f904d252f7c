/*
 * Holds one post category parsed from JSON, either from a string or from an object. id, name,
 * description, type and is_postable are required keys, and the remaining keys have defaults.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialPostCategory extends AbstractResource {


	public final int id;
	public final String name;
	public final String description;
	public final String icon_url;
	public final int type;
	public final boolean is_postable;
	public final boolean is_integrated;

	public boolean receive_notification;


	public SocialPostCategory(final String jsonString) throws JSONException {
		this(new JSONObject(jsonString));
	}

	public SocialPostCategory(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		this.id = jsonObject.getInt("id");
		this.name = jsonObject.getString("name");
		this.description = jsonObject.getString("description");
		// A missing icon gives an empty string, and is_integrated defaults to false.
		// receive_notification defaults to true and is the only field that is not final, so it can
		// be changed after parsing.
		this.icon_url = CoreUtils.optStringWithDefault(jsonObject, "icon_url", "");
		this.type = jsonObject.getInt("type");
		this.is_postable = jsonObject.getBoolean("is_postable");
		this.is_integrated = CoreUtils.optBooleanWithDefault(jsonObject, "is_integrated", Boolean.FALSE);


		this.receive_notification = CoreUtils.optBooleanWithDefault(jsonObject, "receive_notification", Boolean.TRUE);

	}

}
