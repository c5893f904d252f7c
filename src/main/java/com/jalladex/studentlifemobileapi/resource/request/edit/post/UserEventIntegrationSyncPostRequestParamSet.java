/*
 * POST parameters that sync user events through an integration: an academic account id plus three
 * password-related string fields. The constructor picks the integration environment and sets the
 * account id, and the caller sets the password fields.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class UserEventIntegrationSyncPostRequestParamSet extends AbstractPostRequestParamSet<UserEvent> {

	public final HTTPRequestEditIntegerParam academic_account_id = new HTTPRequestEditIntegerParam("academic_account_id");
	public final HTTPRequestEditStringParam temp_password = new HTTPRequestEditStringParam("temp_password");
	/**
	 * The constructor sets none of the three password fields.
	 */
	public final HTTPRequestEditStringParam account_password = new HTTPRequestEditStringParam("account_password");
	public final HTTPRequestEditStringParam password_ciphertext = new HTTPRequestEditStringParam("password_ciphertext");

	public UserEventIntegrationSyncPostRequestParamSet(boolean useDevEnv, int academicAccountId) {
		// The environment flag goes to the inherited setIntegrationDevEnv before the account id is
		// stored.
		setIntegrationDevEnv(useDevEnv);
		this.academic_account_id.setValue(academicAccountId);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come first, then academic_account_id and the three password fields in
		// declaration order.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(academic_account_id);
		editParams.add(temp_password);
		editParams.add(account_password);
		editParams.add(password_ciphertext);
	}

}
