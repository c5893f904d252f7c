/*
 * Maps each entry of the "PlannerList" array to a planner row of course and term strings, each
 * null when its key is missing.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

public class ClassPlanner extends AbstractMWResource
{
	/**
	 * Runs once at class initialization with an empty object, so the throwaway instance has only
	 * null fields; exceptions are printed.
	 */
	static
	{
		try {
			new ClassPlanner(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String			catalogNo;
	public final String 		subject;

	public final String			subjectDescr;
	public final String			courseOfferNo;
	public final String			courseId;
	public final String			courseTitle;
	public final String			termNo;
	public final String			termShortDesc;

	/**
	 * These keys are lower camel case, unlike the capitalized keys of the other list resources, so
	 * they must match the response exactly.
	 */
	public ClassPlanner(@NonNull JSONObject pJsonObject) {
		super(pJsonObject);
		catalogNo      = pJsonObject.optString("catalogNo", null);
		subject        = pJsonObject.optString("subject", null);
		subjectDescr   = pJsonObject.optString("subjectDescr", null);
		courseOfferNo  = pJsonObject.optString("courseOfferNo", null);
		courseId       = pJsonObject.optString("courseId", null);
		courseTitle    = pJsonObject.optString("courseTitle", null);
		termNo         = pJsonObject.optString("termNo", null);
		termShortDesc  = pJsonObject.optString("termShortDesc", null);
	}


	/**
	 * Returns null for a null object, or when "PlannerList" is absent, empty or not an array.
	 */
	@Nullable
	public static List<ClassPlanner> parse(@Nullable JSONObject jsonObject) {
		
		if (jsonObject == null) {
			return null;
		}

		return AbstractMWResource.parse(jsonObject.optJSONArray("PlannerList"), ClassPlanner.class);
	}
}
