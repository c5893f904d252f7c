/*
 * Body field that carries a Long value under the name given to the constructor.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.param;

import androidx.annotation.NonNull;

public class HTTPRequestEditLongParam extends AbstractHTTPRequestEditParam<Long> {
	
	public HTTPRequestEditLongParam(@NonNull String paramName) {
		super(paramName);
	}
}
