/*
 * POST parameters for a SocialGroupThread: the group id, the message text and an array of image
 * URLs. All are body fields that the caller sets after construction.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class SocialGroupThreadPostRequestParamSet extends AbstractPostRequestParamSet<SocialGroupThread> {

	public final HTTPRequestEditIntegerParam group_id = new HTTPRequestEditIntegerParam("group_id");
	public final HTTPRequestEditStringParam message = new HTTPRequestEditStringParam("message");
	/**
	 * Takes a PrimitiveObjectsArray, so the URLs are written as a JSON array; an empty array gives
	 * [].
	 */
	public final HTTPRequestEditArrayParam message_image_url_list = new HTTPRequestEditArrayParam("message_image_url_list");

	public SocialGroupThreadPostRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Super runs first, so the base params come before group_id, message and
		// message_image_url_list.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(group_id);
		editParams.add(message);
		editParams.add(message_image_url_list);
	}

}
