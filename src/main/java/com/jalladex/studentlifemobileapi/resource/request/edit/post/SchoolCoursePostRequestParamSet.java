/*
 * POST parameters for a SchoolCourse: a required invitation code plus course and program names
 * that callers may set.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class SchoolCoursePostRequestParamSet extends AbstractPostRequestParamSet<SchoolCourse> {

	public final HTTPRequestEditStringParam invitation_code = new HTTPRequestEditStringParam("invitation_code");
	public final HTTPRequestEditStringParam course_name = new HTTPRequestEditStringParam("course_name");
	public final HTTPRequestEditStringParam program_name = new HTTPRequestEditStringParam("program_name");

	/**
	 * Only the invitation code is set here; course_name and program_name stay unset unless the
	 * caller assigns them.
	 */
	public SchoolCoursePostRequestParamSet(@NonNull String invitationCode) {
		this.invitation_code.setValue(invitationCode);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come first, then invitation_code, course_name and program_name.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(invitation_code);
		editParams.add(course_name);
		editParams.add(program_name);
	}

}
