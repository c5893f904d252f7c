/*
 * POST parameters that register a device id: an optional school id, the registration id, the OS
 * version and the device model. Whether a school id is given also decides the flag passed to the
 * base constructor.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.FCMRegistrationID;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class FCMRegistrationIDPostRequestParamSet extends AbstractPostRequestParamSet<FCMRegistrationID> {

	public final HTTPRequestEditIntegerParam school_id = new HTTPRequestEditIntegerParam("school_id");
	public final HTTPRequestEditStringParam gcm_reg_id = new HTTPRequestEditStringParam("gcm_reg_id");
	public final HTTPRequestEditStringParam os_ver = new HTTPRequestEditStringParam("os_ver");
	public final HTTPRequestEditStringParam device_model = new HTTPRequestEditStringParam("device_model");

	public FCMRegistrationIDPostRequestParamSet(@Nullable Integer schoolId, @NonNull String gcmRegId) {
		// A non-null school id makes this an nsRequest: 7 gives true and null gives false.
		super(schoolId != null);
		// school_id is set even when the argument is null, so in that case the field holds null.
		school_id.setValue(schoolId);
		this.gcm_reg_id.setValue(gcmRegId);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		super.fillListWithRequestEditParams(editParams);
		editParams.add(school_id);
		editParams.add(gcm_reg_id);
		editParams.add(os_ver);
		editParams.add(device_model);
	}

}
