/*
 * Body field whose value is an array of JSON values.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.param;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObject;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObjectsArray;

public class HTTPRequestEditArrayParam extends AbstractHTTPRequestEditParam<PrimitiveObjectsArray> {
	
	public HTTPRequestEditArrayParam(@NonNull String paramName) {
		super(paramName);
	}
	
	/**
	 * Returns the stored array itself instead of a wrapper around it, so the writer receives the
	 * JSONArray built by its getValue.
	 */
	@NonNull
	@Override
	public PrimitiveObject getPrimitiveObjectValueForJSON() {
		return getValue();
	}
}
