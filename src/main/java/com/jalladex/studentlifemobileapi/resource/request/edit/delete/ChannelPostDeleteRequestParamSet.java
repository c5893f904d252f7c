/*
 * DELETE parameters for a channel post; only the inherited id is sent.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.ChannelPost;

public class ChannelPostDeleteRequestParamSet extends AbstractDeleteRequestParamSet<ChannelPost> {

	public ChannelPostDeleteRequestParamSet(int id) {
		super(id);
	}

}
