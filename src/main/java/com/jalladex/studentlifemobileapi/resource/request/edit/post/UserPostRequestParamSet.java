/*
 * Describes the body of a POST that creates a User: school and persona ids, email, password,
 * names, an integration data id and academic-account credentials. The constructor sets the
 * integration dev-env flag once. fillListWithRequestEditParams appends the nine fields after the
 * superclass's params. getAuthenticationType reports TOKEN for every instance.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class UserPostRequestParamSet extends AbstractPostRequestParamSet<User> {

	public final HTTPRequestEditIntegerParam school_id = new HTTPRequestEditIntegerParam("school_id");
	public final HTTPRequestEditIntegerParam school_persona_id = new HTTPRequestEditIntegerParam("school_persona_id");
	public final HTTPRequestEditStringParam email = new HTTPRequestEditStringParam("email");
	public final HTTPRequestEditStringParam password = new HTTPRequestEditStringParam("password");
	public final HTTPRequestEditStringParam firstname = new HTTPRequestEditStringParam("firstname");
	public final HTTPRequestEditStringParam lastname = new HTTPRequestEditStringParam("lastname");
	public final HTTPRequestEditIntegerParam integration_data_id = new HTTPRequestEditIntegerParam("integration_data_id");
	public final HTTPRequestEditStringParam academic_account_username = new HTTPRequestEditStringParam("academic_account_username");
	public final HTTPRequestEditStringParam academic_account_password = new HTTPRequestEditStringParam("academic_account_password");

	/**
	 * No other member of this class calls setIntegrationDevEnv, so the environment is chosen only
	 * at construction.
	 */
	public UserPostRequestParamSet(boolean useDevEnv) {
		setIntegrationDevEnv(useDevEnv);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// The superclass's params come first; the nine params below follow in declaration order.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(school_id);
		editParams.add(school_persona_id);
		editParams.add(email);
		editParams.add(password);
		editParams.add(firstname);
		editParams.add(lastname);
		editParams.add(integration_data_id);
		editParams.add(academic_account_username);
		editParams.add(academic_account_password);
	}

	/**
	 * Returns TOKEN whatever the dev-env flag, overriding the requirement inherited from the
	 * superclass.
	 */
	@Override
	public AbstractHTTPRequestParamSet.RequiredAuthenticationType getAuthenticationType() {
		return AbstractHTTPRequestParamSet.RequiredAuthenticationType.TOKEN;
	}

}
