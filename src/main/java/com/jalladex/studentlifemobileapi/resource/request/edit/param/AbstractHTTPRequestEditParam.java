/*
 * Base for body fields that binds a fixed JSON field name to a typed value and hands that value
 * out, wrapped, to the JSON writer.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.param;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObject;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestParam;

/**
 * A field of the JSON body of a POST, PUT or DELETE request.
 */
public abstract class AbstractHTTPRequestEditParam<T> extends AbstractHTTPRequestParam<T> {
	
	@NonNull private final String paramName;
	
	public AbstractHTTPRequestEditParam(@NonNull String paramName) {
		this.paramName = paramName;
	}
	
	@NonNull
	public String getParamName() {
		return paramName;
	}
	
	/**
	 * Wraps the current value, null included, in a new PrimitiveObject on each call; the array
	 * subclass overrides this method.
	 */
	@NonNull
	public PrimitiveObject getPrimitiveObjectValueForJSON() {
		return new PrimitiveObject(getValue());
	}
	
	@Override
	protected String valueToString(T value) {
		return String.valueOf(value);
	}
}
