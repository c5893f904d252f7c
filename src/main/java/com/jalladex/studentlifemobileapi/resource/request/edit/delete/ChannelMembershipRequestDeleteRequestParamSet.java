/*
 * DELETE parameters for a pending channel membership request, identified by the inherited integer
 * id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;

public class ChannelMembershipRequestDeleteRequestParamSet extends AbstractDeleteRequestParamSet<ChannelMembershipRequest> {

	public ChannelMembershipRequestDeleteRequestParamSet(int id) {
		super(id);
	}

}
