/*
 * POST parameters for a CampusWallComment: the thread id, the comment text and an array of image
 * URLs as body fields. Nothing is preset, so callers fill in the fields they need.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class CampusWallCommentPostRequestParamSet extends AbstractPostRequestParamSet<CampusWallComment> {

	public final HTTPRequestEditIntegerParam thread_id = new HTTPRequestEditIntegerParam("thread_id");
	public final HTTPRequestEditStringParam comment = new HTTPRequestEditStringParam("comment");
	/**
	 * Takes a PrimitiveObjectsArray, for example one built from a list of URL strings, so the
	 * field is written as a JSON array.
	 */
	public final HTTPRequestEditArrayParam comment_image_url_list = new HTTPRequestEditArrayParam("comment_image_url_list");

	public CampusWallCommentPostRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Super runs first, so the base params keep their place ahead of the three fields.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(thread_id);
		editParams.add(comment);
		editParams.add(comment_image_url_list);
	}

}
