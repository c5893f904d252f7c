package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's campus health pass: its state and until when it is valid.
 */
public class HealthPass extends AbstractResource {

	public final int state;
	public final long valid_until_epoch;

	public HealthPass(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		state = jsonObject.getInt("state");
		valid_until_epoch = CoreUtils.optLongWithDefault(jsonObject, "valid_until_epoch", -1L);
	}
}
