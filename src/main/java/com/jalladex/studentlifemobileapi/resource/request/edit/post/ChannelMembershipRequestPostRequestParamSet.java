/*
 * POST parameters that request membership in a channel, with the channel id as the only body
 * field.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;

import java.util.List;

public class ChannelMembershipRequestPostRequestParamSet extends AbstractPostRequestParamSet<ChannelMembershipRequest> {

	public final HTTPRequestEditIntegerParam channel_id = new HTTPRequestEditIntegerParam("channel_id");

	/**
	 * The channel id is required when the object is constructed and goes straight into channel_id;
	 * for example, 42 is sent as channel_id 42.
	 */
	public ChannelMembershipRequestPostRequestParamSet(int channelId) {
		this.channel_id.setValue(channelId);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come before channel_id.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(channel_id);
	}

}
