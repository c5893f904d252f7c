/*
 * Holds an event that is built either from JSON or directly from a few values, and exposes it
 * through the event and attendance interfaces. The JSON constructors require many keys and throw
 * JSONException when one is missing, while optional keys get fallbacks such as null or -1. The
 * getters return fields unchanged, except the image methods, which choose between the poster URLs
 * and the store logo when one is empty.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Event extends AbstractResourceWithLocation implements EventInterface, AttendanceEntryInterface {
	
	public final int id;
	public final int store_id;
	@Nullable
	public final String store_name;
	@Deprecated
	@Nullable
	public final String store_logo_url;
	
	public final boolean is_all_day;
	
	public final String title;
	
	public final String description;
	
	@Deprecated
	public final String poster_thumb_url;
	@Deprecated
	public final String poster_url;
	
	@NonNull
	public final List<MetadataInformation> metadata;
	
	public final long start;
	public final long end;
	public final String room_data;
	
	public final String location;
	// Not final, unlike the other fields, so it can be replaced after construction, and it may be
	// null.
	@Nullable
	public MetadataInformation virtual_location_metadata;
	
	public final double latitude;
	public final double longitude;
	
	public final int rating_scale_maximum;
	@Nullable
	public final String custom_basic_feedback_label;
	
	public final List<Integer> attend_verification_methods;
	
	@Nullable
	public final String address;
	
	public final int user_rating_percent;
	@Nullable
	public final String user_feedback_text;
	
	public final long check_in_time_epoch;
	public final long check_out_time_epoch;
	
	// Builds an event without JSON: only id, title, description, thumbnail and times come from the
	// arguments. Other strings are left blank and optional fields null, and -1 is set for the
	// rating and check times, the same values the JSON constructor passes as defaults for absent
	// keys.
	public Event(final int id, final String posterThumbUrl, final String title, final String description, final long start, final long end) {
		this.id = id;
		this.store_id = 0;
		this.store_name = "";
		this.store_logo_url = "";
		this.is_all_day = false;
		this.title = title;
		this.description = description;
		this.poster_thumb_url = posterThumbUrl;
		this.poster_url = "";
		this.metadata = new ArrayList<>();
		this.start = start;
		this.end = end;
		this.room_data = "";
		this.location = "";
		this.latitude = 0.0;
		this.longitude = 0.0;
		this.rating_scale_maximum = 0;
		this.custom_basic_feedback_label = null;
		this.attend_verification_methods = null;
		this.address = null;
		this.user_rating_percent = -1;
		this.user_feedback_text = null;
		this.check_in_time_epoch = -1;
		this.check_out_time_epoch = -1;
	}
	
	public Event(final String jsonStrObject) throws JSONException {
		this(new JSONObject(jsonStrObject));
	}
	
	public Event(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		
		// Keys read with getInt, getString, getLong or getDouble are required; a missing one
		// throws JSONException and no Event is built.
		id = jsonObject.getInt("id");
		store_id = jsonObject.getInt("store_id");
		store_name = CoreUtils.optString(jsonObject, "store_name");
		store_logo_url = CoreUtils.optString(jsonObject, "store_logo_url");
		
		is_all_day = CoreUtils.optBooleanWithDefault(jsonObject, "is_all_day", false);
		
		title = jsonObject.getString("title");
		description = jsonObject.getString("description");
		
		poster_thumb_url = jsonObject.getString("poster_thumb_url");
		poster_url = jsonObject.getString("poster_url");
		metadata = ResourceFactory.createResourcesListFromJSON(MetadataInformation.class, jsonObject, "metadata");
		
		start = jsonObject.getLong("start");
		end = jsonObject.getLong("end");
		room_data = jsonObject.getString("room_data");
		
		location = jsonObject.getString("location");
		virtual_location_metadata = ResourceFactory.createResourceFromJSON(MetadataInformation.class, jsonObject, "virtual_location_metadata"); // optional
		
		latitude = jsonObject.getDouble("latitude");
		longitude = jsonObject.getDouble("longitude");
		
		rating_scale_maximum = jsonObject.getInt("rating_scale_maximum");
		// A null default keeps an absent label null rather than turning it into an empty string.
		custom_basic_feedback_label = CoreUtils.optStringWithDefault(jsonObject, "custom_basic_feedback_label", null);
		
		attend_verification_methods = CoreUtils.getIntList(jsonObject, "attend_verification_methods");
		
		address = CoreUtils.optString(jsonObject, "address");
		
		// -1 is the fallback, so a missing rating stays distinct from a rating of 0 percent.
		user_rating_percent = CoreUtils.optIntegerWithDefault(jsonObject, "user_rating_percent", -1);
		user_feedback_text = CoreUtils.optString(jsonObject, "user_feedback_text");
		
		check_in_time_epoch = CoreUtils.optLongWithDefault(jsonObject, "check_in_time_epoch", -1L);
		check_out_time_epoch = CoreUtils.optLongWithDefault(jsonObject, "check_out_time_epoch", -1L);
	}
	
	/*---------*/
	
	@Override
	@Nullable
	public String getAddress() {
		return address;
	}
	
	@Override
	public long getCheckinTimeEpoch() {
		return check_in_time_epoch;
	}
	
	@Override
	public long getCheckoutTimeEpoch() {
		return check_out_time_epoch;
	}
	
	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	@Nullable
	public String getLocation() {
		return location;
	}
	
	@Override
	@Nullable
	public String getRoom() {
		return room_data;
	}
	
	@Override
	public long getStart() {
		return start;
	}
	
	@Override
	public String getTitle() {
		return title;
	}
	
	@Override
	public int getUserFeedbackRatingPercent() {
		return user_rating_percent;
	}
	
	@Override
	public String getUserFeedbackText() {
		return user_feedback_text;
	}
	
	@Override
	public boolean isAllDay() {
		return is_all_day;
	}
	
	/*---------*/
	
	public String getHostThumbImageUrl() {
		// Prefers the store logo and uses the poster thumbnail only when the logo is empty, the
		// reverse of getThumbImageUrl: with logo L and thumbnail P both set, this returns L while
		// getThumbImageUrl returns P.
		if (CoreUtils.isEmpty(store_logo_url)) {
			return poster_thumb_url;
		}
		return store_logo_url;
	}
	
	public String getImageUrl() {
		// Uses the store logo when the poster URL is empty, so the result is still empty when the
		// logo is empty too.
		if (CoreUtils.isEmpty(poster_url)) {
			return store_logo_url;
		}
		return poster_url;
	}
	
	@Override
	public String getThumbImageUrl() {
		if (CoreUtils.isEmpty(poster_thumb_url)) {
			return store_logo_url;
		}
		return poster_thumb_url;
	}
	
}
