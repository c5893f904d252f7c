/*
 * Parameters for deleting a User: adds a string reason and an integer cascade field to the edit
 * params that the delete base class supplies. The constructor sets neither field, so callers
 * assign them before the request is built.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class UserDeleteRequestParamSet extends AbstractDeleteRequestParamSet<User> {

	public final HTTPRequestEditStringParam reason = new HTTPRequestEditStringParam("reason");
	public final HTTPRequestEditIntegerParam cascade = new HTTPRequestEditIntegerParam("cascade");

	public UserDeleteRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params are added first, so they come before reason and cascade in the list.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(reason);
		editParams.add(cascade);
	}

}
