/*
 * Maps each entry of the "SubjectList" array to a subject record of code, description and
 * institution strings.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

public class ClassSubjects extends AbstractMWResource
{
	/**
	 * Runs once at class initialization, building an instance from an empty object and discarding
	 * it; failures are only printed.
	 */
	static
	{
		try {
			new ClassSubjects(new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final String			Subject;
	public final String 		SubjectDescr;
	public final String			Institution;

	public ClassSubjects(@NonNull JSONObject pJsonObject) {
		super(pJsonObject);
		Subject      = pJsonObject.optString("Subject", null);
		SubjectDescr = pJsonObject.optString("SubjectDescr", null);
		Institution  = pJsonObject.optString("Institution", null);
	}


	@Nullable
	public static List<ClassSubjects> parse(@Nullable JSONObject jsonObject) {
		
		if (jsonObject == null) {
			return null;
		}

		return AbstractMWResource.parse(jsonObject.optJSONArray("SubjectList"), ClassSubjects.class);
	}
}
