/*
 * DELETE parameters for a channel member; only the inherited id is sent.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.ChannelMember;

public class ChannelMemberDeleteRequestParamSet extends AbstractDeleteRequestParamSet<ChannelMember> {

	public ChannelMemberDeleteRequestParamSet(int id) {
		super(id);
	}

}
