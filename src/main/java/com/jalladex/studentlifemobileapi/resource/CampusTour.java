/*
 * Builds a campus tour from an API JSON object: id and name are required and throw JSONException
 * when missing, the description defaults to an empty string, and the "school_locations" array is
 * turned into CampusPOI objects by ResourceFactory.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A campus tour: its stops, in tour order.
 */
public class CampusTour extends AbstractResource {

	public final int id;
	public final String name;
	public final String description;
	@NonNull
	public final List<CampusPOI> school_locations; // empty when absent from the JSON (tours listing)

	public CampusTour(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
		description = CoreUtils.optStringWithDefault(jsonObject, "description", "");
		school_locations = ResourceFactory.createResourcesListFromJSON(CampusPOI.class, jsonObject, "school_locations");
	}
}
