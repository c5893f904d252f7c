package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session opened by a login (POST on the session path); its id is sent with every later request.
 * The API may also return the user's current school and the app configuration with it.
 */
public class Session extends AbstractResource {

	public final String id;
	public final int user_id;
	@Nullable
	public final School school;
	@Nullable
	public final AppConfiguration app_config;

	public Session(final String jsonStrObject) throws JSONException {
		this(new JSONObject(jsonStrObject));
	}

	public Session(final JSONObject jsonObject) {
		super(jsonObject);

		id = CoreUtils.optString(jsonObject, "id");
		user_id = CoreUtils.optIntegerWithDefault(jsonObject, "user_id", 0);
		school = CoreUtils.hasNonNull(jsonObject, "school") ? ResourceFactory.createResourceFromJSON(School.class, jsonObject.optJSONObject("school")) : null;
		app_config = CoreUtils.hasNonNull(jsonObject, "app_config") ? ResourceFactory.createResourceFromJSON(AppConfiguration.class, jsonObject.optJSONObject("app_config")) : null;
	}

	@Nullable
	public AppConfiguration getAppConfiguration() {
		return app_config;
	}

	@Nullable
	public School getCurrentSchool() {
		return school;
	}
}
