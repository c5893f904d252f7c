/*
 * POST parameters that sync a user's school course through an integration: the user school course
 * id plus three password-related string fields. The constructor picks the integration environment
 * and sets the course id, and the caller sets the password fields.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SchoolCourseSync;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class SchoolCourseIntegrationSyncPostRequestParamSet extends AbstractPostRequestParamSet<SchoolCourseSync> {

	public final HTTPRequestEditIntegerParam user_school_course_id = new HTTPRequestEditIntegerParam("user_school_course_id");
	/**
	 * The constructor sets none of the three password fields.
	 */
	public final HTTPRequestEditStringParam temp_password = new HTTPRequestEditStringParam("temp_password");
	public final HTTPRequestEditStringParam account_password = new HTTPRequestEditStringParam("account_password");
	public final HTTPRequestEditStringParam password_ciphertext = new HTTPRequestEditStringParam("password_ciphertext");

	public SchoolCourseIntegrationSyncPostRequestParamSet(boolean useDevEnv, int userSchoolCourseId) {
		// The environment flag goes to the inherited setIntegrationDevEnv before the id is stored.
		setIntegrationDevEnv(useDevEnv);
		this.user_school_course_id.setValue(userSchoolCourseId);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come first, then the id and the three password fields in declaration order.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(user_school_course_id);
		editParams.add(temp_password);
		editParams.add(account_password);
		editParams.add(password_ciphertext);
	}

}
