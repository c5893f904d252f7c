/*
 * Maps each entry of the "CampusList" array to a campus record of five strings, each null when its
 * key is missing.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

public class Campuses extends AbstractMWResource
{
	/**
	 * Runs once when the class is initialized, constructing and discarding an instance from an
	 * empty object; any exception is printed.
	 */
	static
	{
		try {
			new Campuses(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String			Campus;
	public final String 		DistrictCode;
	public final String			CollegeDescr;
	public final String			CampusDescr;
	public final String			Institution;

	public Campuses(@NonNull JSONObject pJsonObject) {
		super(pJsonObject);
		Campus         = pJsonObject.optString("Campus", null);
		DistrictCode   = pJsonObject.optString("DistrictCode", null);
		CollegeDescr   = pJsonObject.optString("CollegeDescr", null);
		CampusDescr    = pJsonObject.optString("CampusDescr", null);
		Institution    = pJsonObject.optString("Institution", null);
	}


	/**
	 * Returns null for a null object, or when "CampusList" is missing, empty or not an array.
	 */
	@Nullable
	public static List<Campuses> parse(@Nullable JSONObject jsonObject) {
		
		if (jsonObject == null) {
			return null;
		}

		return AbstractMWResource.parse(jsonObject.optJSONArray("CampusList"), Campuses.class);
	}
}
