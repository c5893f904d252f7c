/*
 * DELETE parameters for one social group comment, identified by the inherited integer id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;

public class SocialGroupCommentDeleteRequestParamSet extends AbstractDeleteRequestParamSet<SocialGroupComment> {

	public SocialGroupCommentDeleteRequestParamSet(int id) {
		super(id);
	}

}
