/*
 * Maps one element of a parent's "classMeeting" array to string fields for a meeting's facility,
 * times, weekdays, location and instruction method. The constructor lets the superclass see the
 * object first, then copies each key, falling back to null when the key is absent. The parse
 * method finds the array on a parent and passes it, with this class, to the shared resource
 * parser.
 */
package com.jalladex.middlewareapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.middlewareapi.resource.AbstractMWResource;

import java.util.List;

import org.json.JSONObject;

public class ClassMeeting extends AbstractMWSubResource {

	public final String facilityId;
	public final String facilityDescr;
	public final String startTime;
	public final String endTime;
	public final String room;
	public final String buildingCode;
	public final String buildingName;
	public final String monday;
	public final String tuesday;
	public final String wednesday;
	public final String thursday;
	public final String friday;
	public final String saturday;
	public final String sunday;
	public final String locationId;
	public final String locationName;
	public final String instructionMethod;
	
	public ClassMeeting(@NonNull JSONObject json) {
		super(json);
		
		facilityId = json.optString("facilityId", null);
		facilityDescr = json.optString("facilityDescr", null);
		startTime = json.optString("startTime", null);
		endTime = json.optString("endTime", null);
		room = json.optString("room", null);
		buildingCode = json.optString("buildingCode", null);
		buildingName = json.optString("buildingName", null);
		// Each weekday is kept as the raw string from the JSON, not as a boolean, so callers must
		// interpret the text themselves.
		monday = json.optString("monday", null);
		tuesday = json.optString("tuesday", null);
		wednesday = json.optString("wednesday", null);
		thursday = json.optString("thursday", null);
		friday = json.optString("friday", null);
		saturday = json.optString("saturday", null);
		sunday = json.optString("sunday", null);
		locationId = json.optString("locationId", null);
		locationName = json.optString("locationName", null);
		// Two spellings of the key are accepted: "instructionMethod" wins when present, otherwise
		// "instructionalMethod" is used, and the result is null if neither exists; for example,
		// {"instructionalMethod":"P"} gives "P".
		instructionMethod = json.optString("instructionMethod", json.optString("instructionalMethod", null));
	}
	
	@Nullable
	public static List<ClassMeeting> parse(@Nullable JSONObject parentJson) {
		if (parentJson == null) {
			return null;
		}
		return AbstractMWResource.parse(parentJson.optJSONArray("classMeeting"), ClassMeeting.class);
	}
	
	// builds one throwaway instance when the class is loaded
	static {
		try {
			new ClassMeeting(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
