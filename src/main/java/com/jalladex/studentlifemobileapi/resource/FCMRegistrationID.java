/*
 * Parses the registration id and its activation flag; both keys are optional, so parsing never
 * throws.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

/**
 * The device's push registration id as the API stores it.
 */
public class FCMRegistrationID extends AbstractResource {

	public final String registration_id;
	public final boolean is_activated;

	public FCMRegistrationID(final JSONObject jsonObject) {
		super(jsonObject);

		registration_id = CoreUtils.optStringWithDefault(jsonObject, "registration_id", "");
		// The default passed is true, so a response without is_activated leaves the registration
		// marked active.
		is_activated = CoreUtils.optBooleanWithDefault(jsonObject, "is_activated", true);
	}
}
