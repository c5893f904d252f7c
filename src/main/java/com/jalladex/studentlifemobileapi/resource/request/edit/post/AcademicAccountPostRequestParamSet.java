/*
 * POST parameters for an AcademicAccount: an integration data id plus an account username and
 * password, all sent as body fields. The constructor only selects the integration environment, and
 * callers set the three fields.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class AcademicAccountPostRequestParamSet extends AbstractPostRequestParamSet<AcademicAccount> {

	public final HTTPRequestEditIntegerParam integration_data_id = new HTTPRequestEditIntegerParam("integration_data_id");
	public final HTTPRequestEditStringParam account_username = new HTTPRequestEditStringParam("account_username");
	public final HTTPRequestEditStringParam account_password = new HTTPRequestEditStringParam("account_password");

	/**
	 * Passes the flag to the inherited setIntegrationDevEnv before any field has a value.
	 */
	public AcademicAccountPostRequestParamSet(boolean useDevEnv) {
		setIntegrationDevEnv(useDevEnv);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// The list order is the base params, then integration_data_id, account_username and
		// account_password.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(integration_data_id);
		editParams.add(account_username);
		editParams.add(account_password);
	}

}
