/*
 * POST parameters for a ChannelComment: the channel and parent post ids, the type and id of the
 * posting member, the message text and an image array. The no-argument constructor presets
 * nothing, so every field is left for the caller to set before the request is built.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class ChannelCommentPostRequestParamSet extends AbstractPostRequestParamSet<ChannelComment> {

	public final HTTPRequestEditIntegerParam channel_id = new HTTPRequestEditIntegerParam("channel_id");
	public final HTTPRequestEditIntegerParam parent_post_id = new HTTPRequestEditIntegerParam("parent_post_id");
	/**
	 * The two as_member fields are plain integers, each sent under its own name.
	 */
	public final HTTPRequestEditIntegerParam as_member_type = new HTTPRequestEditIntegerParam("as_member_type");
	public final HTTPRequestEditIntegerParam as_member_id = new HTTPRequestEditIntegerParam("as_member_id");
	public final HTTPRequestEditStringParam message = new HTTPRequestEditStringParam("message");
	/**
	 * Holds a PrimitiveObjectsArray and is written into the body as a JSON array, not as a string.
	 */
	public final HTTPRequestEditArrayParam image_list = new HTTPRequestEditArrayParam("image_list");

	public ChannelCommentPostRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come first, then the six fields in declaration order.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(channel_id);
		editParams.add(parent_post_id);
		editParams.add(as_member_type);
		editParams.add(as_member_id);
		editParams.add(message);
		editParams.add(image_list);
	}

}
