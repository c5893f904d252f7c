package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

/**
 * A session token for an external web site opened from the app.
 */
public class ExternalSession extends AbstractResource {

	public final String token;

	public ExternalSession(final JSONObject jsonObject) {
		super(jsonObject);

		token = CoreUtils.optStringWithDefault(jsonObject, "token", "");
	}
}
