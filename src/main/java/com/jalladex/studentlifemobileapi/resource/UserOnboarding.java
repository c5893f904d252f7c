/*
 * Parses which onboarding steps the user has finished.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The onboarding steps the user has completed, on any device.
 */
public class UserOnboarding extends AbstractResource {

	public final boolean has_completed_profile_picture;
	public final boolean has_completed_favorites;

	public UserOnboarding(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		// Both flags default to false, so a missing key counts as a step not yet done.
		has_completed_profile_picture = CoreUtils.optBooleanWithDefault(jsonObject, "has_completed_profile_picture", false);
		has_completed_favorites = CoreUtils.optBooleanWithDefault(jsonObject, "has_completed_favorites", false);
	}
}
