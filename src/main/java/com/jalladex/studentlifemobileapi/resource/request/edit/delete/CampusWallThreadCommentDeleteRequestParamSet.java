/*
 * DELETE parameters for one campus wall comment, identified by the inherited integer id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.CampusWallComment;

public class CampusWallThreadCommentDeleteRequestParamSet extends AbstractDeleteRequestParamSet<CampusWallComment> {

	public CampusWallThreadCommentDeleteRequestParamSet(int id) {
		super(id);
	}

}
