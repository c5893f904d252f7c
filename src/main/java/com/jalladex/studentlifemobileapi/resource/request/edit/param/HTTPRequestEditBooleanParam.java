/*
 * Body field that carries a Boolean value under the name given to the constructor.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.param;

import androidx.annotation.NonNull;

public class HTTPRequestEditBooleanParam extends AbstractHTTPRequestEditParam<Boolean> {
	
	public HTTPRequestEditBooleanParam(@NonNull String paramName) {
		super(paramName);
	}
}
