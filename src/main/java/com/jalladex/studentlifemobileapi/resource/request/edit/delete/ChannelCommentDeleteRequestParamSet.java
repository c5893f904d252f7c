/*
 * DELETE parameters for a channel comment; only the inherited id is sent.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.ChannelComment;

public class ChannelCommentDeleteRequestParamSet extends AbstractDeleteRequestParamSet<ChannelComment> {

	public ChannelCommentDeleteRequestParamSet(int id) {
		super(id);
	}

}
