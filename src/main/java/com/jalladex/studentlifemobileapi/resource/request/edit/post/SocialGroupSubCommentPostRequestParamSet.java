/*
 * Collects the parameters for POSTing a sub comment under a social group comment: the parent
 * comment id, the academic account id and the text, with no image list param, unlike the comment
 * param set.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class SocialGroupSubCommentPostRequestParamSet extends AbstractPostRequestParamSet<SocialGroupSubComment> {

	public final HTTPRequestEditIntegerParam comment_id = new HTTPRequestEditIntegerParam("comment_id");
	public final HTTPRequestEditIntegerParam academic_account_id = new HTTPRequestEditIntegerParam("academic_account_id");
	public final HTTPRequestEditStringParam comment = new HTTPRequestEditStringParam("comment");

	public SocialGroupSubCommentPostRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Keeps inherited params first; then the three fields here are added under their JSON keys
		// comment_id, academic_account_id and comment.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(comment_id);
		editParams.add(academic_account_id);
		editParams.add(comment);
	}

}
