/*
 * Describes a store, built either from JSON or from explicit values, with its contact and location
 * details; the three location getters serve the resource-with-location interface. When parsing,
 * isService is derived from category_id, while the local constructor takes it as an argument.
 * isDealsStore combines that flag with category_id to classify a store. Optional text fields are
 * annotated nullable.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.TwitterInfo;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class Store extends AbstractResourceWithLocation {
	
	public final int id;
	public final String name;
	public final int category_id;
	public final double latitude;
	public final double longitude;
	public final String logo_url;
	public final int group_id;
	public final boolean has_event_attendance_log; // whether this Store exposes its event attendance logs
	
	@Nullable
	public final String description;
	@NonNull
	public final List<MetadataInformation> metadata;
	@Nullable
	public final String room_info;
	@Nullable
	public final String location;
	@Nullable
	public final String address;
	@Nullable
	public final String phone;
	@Nullable
	public final String website;
	@Nullable
	public final String email;
	
	public final TwitterInfo twitter_info;
	
	/**
	 * Not final: set from the category when parsing or from the argument in the local constructor,
	 * and it can be changed afterwards.
	 */
	public boolean isService;
	
	/***************************************************/
	
	public static final int CATEGORY_ID_SERVICE = 19;
	public static final int CATEGORY_ID_CAMPUS_CLUB = 0;
	public static final int CATEGORY_ID_ATHLETICS = 16;
	
	/**
	 * A store is a deals store when it is not a service and is neither a campus club nor athletics
	 */
	public static boolean isDealsStore(@Nullable Store store) {
		// A null store is never a deals store.
		if (store == null) {
			return false;
		}
		// Starts as false, so a service stays a non-deals store. For other stores, categories 0
		// (campus club) and 16 (athletics) stay false, and any other category, such as 5, gives
		// true. A locally built store has category_id 0, so it never counts as a deals store.
		boolean isDealsStore = false;
		if (!store.isService) {
			switch (store.category_id) {
				case CATEGORY_ID_CAMPUS_CLUB:
				case CATEGORY_ID_ATHLETICS:
					isDealsStore = false;
					break;
				default:
					isDealsStore = true;
					break;
			}
		}
		return isDealsStore;
	}
	
	/***************************************************/
	// Store built from the given values, without JSON
	public Store(int id, boolean isService, String name, @Nullable String description,
				 String logoUrl, boolean hasEventAttendanceLog, Double latitude, Double longitude,
				 @Nullable String location, @Nullable String roomInfo, @Nullable String address, @Nullable String phone,
				 @Nullable String website, @Nullable String email) {
		this.id = id;
		this.isService = isService;
		this.name = name;
		// The local constructor fixes category_id and group_id at 0, while a parsed store defaults
		// group_id to -1 when that key is absent.
		this.category_id = 0;
		// latitude and longitude arrive as boxed Double values and are unboxed into primitive
		// fields, so passing null throws NullPointerException.
		this.latitude = latitude;
		this.longitude = longitude;
		this.logo_url = logoUrl;
		this.group_id = 0;
		this.has_event_attendance_log = hasEventAttendanceLog;
		this.description = description;
		this.metadata = new ArrayList<>();
		this.room_info = roomInfo;
		this.location = location;
		this.address = address;
		this.phone = phone;
		this.website = website;
		this.email = email;
		this.twitter_info = null;
	}
	
	/***************************************************/
	
	public Store(String jsonStr) throws JSONException {
		this(new JSONObject(jsonStr));
	}
	
	public Store(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		this.id = jsonObject.getInt("id");
		this.name = jsonObject.getString("name");
		this.category_id = jsonObject.getInt("category_id");
		// Only category 19 makes a parsed store a service.
		this.isService = category_id == CATEGORY_ID_SERVICE;
		this.latitude = jsonObject.getDouble("latitude");
		this.longitude = jsonObject.getDouble("longitude");
		this.logo_url = jsonObject.getString("logo_url");
		this.group_id = CoreUtils.optIntegerWithDefault(jsonObject, "group_id", -1);
		this.has_event_attendance_log = CoreUtils.optBooleanWithDefault(jsonObject, "has_event_attendance_log", Boolean.FALSE);
		
		this.description = CoreUtils.optString(jsonObject, "description");
		this.metadata = ResourceFactory.<MetadataInformation>createResourcesListFromJSON(MetadataInformation.class, jsonObject, "metadata");
		
		this.room_info = CoreUtils.optString(jsonObject, "room_info");
		this.location = CoreUtils.optString(jsonObject, "location");
		this.address = CoreUtils.optString(jsonObject, "address");
		this.phone = CoreUtils.optString(jsonObject, "phone");
		this.website = CoreUtils.optString(jsonObject, "website");
		this.email = CoreUtils.optString(jsonObject, "email");
		
		// twitter_info is parsed only when the key is present, and otherwise stays null, as it
		// does in the local constructor.
		if (jsonObject.has("twitter_info")) {
			this.twitter_info = new TwitterInfo(jsonObject.getJSONObject("twitter_info"));
			
		} else {
			
			this.twitter_info = null;
		}
	}
	
	/*****************************************************/
	/************* IResourceWithLocation *****************/
	/*****************************************************/
	
	@Nullable
	@Override public String getAddress() {
		return address;
	}
	
	@Nullable
	@Override public String getLocation() {
		return location;
	}
	
	@Nullable
	@Override public String getRoom() {
		return room_info;
	}
}
