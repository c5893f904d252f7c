/*
 * DELETE parameters for a whole campus wall thread, identified by the inherited integer id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.CampusWallThread;

public class CampusWallThreadDeleteRequestParamSet extends AbstractDeleteRequestParamSet<CampusWallThread> {

	public CampusWallThreadDeleteRequestParamSet(int id) {
		super(id);
	}

}
