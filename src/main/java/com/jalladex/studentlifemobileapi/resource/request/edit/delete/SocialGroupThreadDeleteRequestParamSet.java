/*
 * DELETE parameters for a whole social group thread, identified by the inherited integer id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;

public class SocialGroupThreadDeleteRequestParamSet extends AbstractDeleteRequestParamSet<SocialGroupThread> {

	public SocialGroupThreadDeleteRequestParamSet(int id) {
		super(id);
	}

}
