/*
 * Reduced school record parsed from JSON: id, name, logo URL and optional branding colour. The
 * name and logo_url keys are required and throw JSONException when absent.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimpleSchool extends AbstractResource{
	
	public final int id;
	@NonNull
	public final String name;
	@NonNull
	public final String logo_url;
	@Nullable
	public final String branding_color;
	
	public SimpleSchool(final JSONObject obj) throws JSONException {
		super(obj);
		this.id = obj.getInt("id");
		this.name = obj.getString("name");
		this.logo_url = obj.getString("logo_url");
		this.branding_color = CoreUtils.optString(obj, "branding_color");
	}
	
}
