package com.jalladex.middlewareapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The enrollment appointment of a term, when its JSON has one.
 */
public class Appointment extends AbstractMWSubResource {

	public Appointment(@NonNull JSONObject json) {
		super(json);
	}

	@Nullable
	public static Appointment parse(@Nullable JSONObject parentJson) {
		if (parentJson == null) {
			return null;
		}
		final JSONObject json = parentJson.optJSONObject("Appointment");
		return json == null ? null : new Appointment(json);
	}
}
