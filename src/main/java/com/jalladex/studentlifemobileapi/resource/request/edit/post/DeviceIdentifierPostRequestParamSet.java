/*
 * POST parameters for a DeviceIdentifier: the OS version string and the device model as body
 * fields. The class also overrides the inherited authentication type.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.DeviceIdentifier;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;

import java.util.List;

public class DeviceIdentifierPostRequestParamSet extends AbstractPostRequestParamSet<DeviceIdentifier> {

	public final HTTPRequestEditStringParam os_ver = new HTTPRequestEditStringParam("os_ver");
	public final HTTPRequestEditStringParam device_model = new HTTPRequestEditStringParam("device_model");

	public DeviceIdentifierPostRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come first, then os_ver and device_model.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(os_ver);
		editParams.add(device_model);
	}

	/**
	 * Overrides the inherited authentication type so that this request asks for TOKEN
	 * authentication.
	 */
	@Override
	public AbstractHTTPRequestParamSet.RequiredAuthenticationType getAuthenticationType() {
		return AbstractHTTPRequestParamSet.RequiredAuthenticationType.TOKEN;
	}

}
