/*
 * POST parameters that record an interaction on a channel post: the post id, an integer
 * interaction type and a free-form string of interaction data, all left for the caller to set.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.ChannelPostInteraction;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class ChannelPostInteractionPostRequestParamSet extends AbstractPostRequestParamSet<ChannelPostInteraction> {

	public final HTTPRequestEditIntegerParam channel_post_id = new HTTPRequestEditIntegerParam("channel_post_id");
	public final HTTPRequestEditIntegerParam interaction_type = new HTTPRequestEditIntegerParam("interaction_type");
	/**
	 * A plain String field, so any structured data must already be a string when it is set.
	 */
	public final HTTPRequestEditStringParam interaction_data = new HTTPRequestEditStringParam("interaction_data");

	public ChannelPostInteractionPostRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come first, then channel_post_id, interaction_type and interaction_data.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(channel_post_id);
		editParams.add(interaction_type);
		editParams.add(interaction_data);
	}

}
