/*
 * Maps each entry of the "AcadCareers" array to an object holding its Code and Descr strings.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

public class AcadCareers extends AbstractMWResource
{
	/**
	 * Runs once at class initialization, building and discarding an instance from an empty object,
	 * so every field there is null; failures are only printed.
	 */
	static
	{
		try {
			new AcadCareers(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String			Code;
	public final String			Descr;

	public AcadCareers(@NonNull JSONObject pJsonObject) {
		super(pJsonObject);
		Code  = pJsonObject.optString("Code"  , null);
		Descr = pJsonObject.optString("Descr" , null);
	}


	@Nullable
	public static List<AcadCareers> parse(@Nullable JSONObject jsonObject) {
		
		if (jsonObject == null) {
			return null;
		}

		return AbstractMWResource.parse(jsonObject.optJSONArray("AcadCareers"), AcadCareers.class);
	}
}
