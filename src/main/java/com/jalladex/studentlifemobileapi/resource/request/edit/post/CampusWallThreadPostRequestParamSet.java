/*
 * POST parameters for a CampusWallThread: an integer post type, the message text and an image URL
 * array. All are body fields that the caller sets.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class CampusWallThreadPostRequestParamSet extends AbstractPostRequestParamSet<CampusWallThread> {

	public final HTTPRequestEditIntegerParam post_type = new HTTPRequestEditIntegerParam("post_type");
	public final HTTPRequestEditStringParam message = new HTTPRequestEditStringParam("message");
	/**
	 * Written as a JSON array through HTTPRequestEditArrayParam; an empty PrimitiveObjectsArray
	 * gives [].
	 */
	public final HTTPRequestEditArrayParam message_image_url_list = new HTTPRequestEditArrayParam("message_image_url_list");

	public CampusWallThreadPostRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Keeps the base params first, then adds post_type, message and message_image_url_list in
		// that order.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(post_type);
		editParams.add(message);
		editParams.add(message_image_url_list);
	}

}
