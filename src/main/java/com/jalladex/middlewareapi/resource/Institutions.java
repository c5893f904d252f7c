/*
 * Parses the institution name from a middleware JSON object; parse turns a null object into null,
 * and the constructor leaves the field null when the "institution" key is absent.
 */
package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The institution the middleware serves (institutionDetails).
 */
public class Institutions extends AbstractMWResource
{
	public final String			institution;

	public Institutions(@NonNull JSONObject pJsonObject) {
		super(pJsonObject);
		institution = pJsonObject.optString("institution", null);
	}


	@Nullable
	public static Institutions parse(@Nullable JSONObject jsonObject) {

		if (jsonObject == null) {
			return null;
		}

		return new Institutions(jsonObject);
	}
}
