/*
 * Parses a school record from a JSONObject, or from a raw JSON string that the second constructor
 * turns into an object before delegating. Required fields throw JSONException when absent. The
 * client_id and branding_color fields may end up null.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class School extends AbstractResource{
	
	public final int id;
	//null when not provided
	@Nullable
	public final Integer client_id;
	public final String name;
	public final String short_name;
	public final double latitude;
	public final double longitude;
	public final String logo_url;
	public final String app_url_android;
	@Nullable
	public final String branding_color;
	public final List<String> allowed_email_suffixes;
	public final List<String> official_email_suffixes;
	
	
	
	public School(final JSONObject obj) throws JSONException {
		super(obj);
		this.id = obj.getInt("id");
		final int client_id = obj.optInt("client_id", 0);//non provided: 0 or actual id
		// Zero and a missing key are indistinguishable: {"client_id":0} and no key both give null,
		// while 42 gives Integer 42.
		this.client_id = client_id == 0 ? null : client_id;
		this.name = obj.getString("name");
		this.short_name = obj.getString("short_name");
		this.latitude = obj.getDouble("latitude");
		this.longitude = obj.getDouble("longitude");
		this.logo_url = obj.getString("logo_url");
		this.app_url_android = obj.getString("app_url_android");
		this.branding_color = CoreUtils.optString(obj, "branding_color");
		this.allowed_email_suffixes = CoreUtils.getStringList(obj, "allowed_email_suffixes");
		this.official_email_suffixes = CoreUtils.getStringList(obj, "official_email_suffixes");
	}

	/**
	 * An invalid JSON string throws JSONException here, before any field is assigned.
	 */
	public School(final String jsonData) throws JSONException {
		this(new JSONObject(jsonData));
	}
	
}
