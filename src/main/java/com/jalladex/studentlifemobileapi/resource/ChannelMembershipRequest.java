/*
 * Builds a channel membership request from an API JSON object: its id and channel id are required,
 * the channel name defaults to an empty string and the request type to 0.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to join a channel, or an invitation to join it.
 */
public class ChannelMembershipRequest extends AbstractResource {

	public final int id;
	public final int channel_id;
	public final String channel_name;
	/**
	 * Kept as the raw code from the JSON, mapped to no named type here; 0 when the JSON omits it.
	 */
	public final int request_type;

	public ChannelMembershipRequest(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		channel_id = jsonObject.getInt("channel_id");
		channel_name = CoreUtils.optStringWithDefault(jsonObject, "channel_name", "");
		request_type = CoreUtils.optIntegerWithDefault(jsonObject, "request_type", 0);
	}
}
