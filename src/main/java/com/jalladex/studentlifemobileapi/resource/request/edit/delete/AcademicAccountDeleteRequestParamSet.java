/*
 * DELETE parameters for an academic account by id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import com.jalladex.studentlifemobileapi.resource.AcademicAccount;

public class AcademicAccountDeleteRequestParamSet extends AbstractDeleteRequestParamSet<AcademicAccount> {

	public AcademicAccountDeleteRequestParamSet(boolean useDevEnv, int id) {
		super(id);
		// The flag passed in selects the integration dev environment for this request.
		setIntegrationDevEnv(useDevEnv);
	}

}
