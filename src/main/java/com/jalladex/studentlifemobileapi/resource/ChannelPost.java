/*
 * A concrete channel post; all parsing is done by the AbstractChannelPost constructor.
 */
package com.jalladex.studentlifemobileapi.resource;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPost extends AbstractChannelPost {

	public ChannelPost(final JSONObject json) throws JSONException {
		super(json);
	}

}
