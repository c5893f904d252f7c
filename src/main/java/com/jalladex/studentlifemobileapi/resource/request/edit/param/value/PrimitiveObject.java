package com.jalladex.studentlifemobileapi.resource.request.edit.param.value;

import androidx.annotation.Nullable;

/**
 * A value as it is written into a JSON request body (Integer, Long, Double, Boolean, String, JSONObject, JSONArray).
 */
public class PrimitiveObject {
	
	@Nullable private final Object value;
	
	public PrimitiveObject(@Nullable Object value) {
		this.value = value;
	}
	
	@Nullable
	public Object getValue() {
		return value;
	}
}
