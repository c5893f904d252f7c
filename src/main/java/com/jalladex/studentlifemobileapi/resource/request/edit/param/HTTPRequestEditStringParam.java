/*
 * Body field that carries a String value under the name given to the constructor.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.param;

import androidx.annotation.NonNull;

public class HTTPRequestEditStringParam extends AbstractHTTPRequestEditParam<String> {
	
	public HTTPRequestEditStringParam(@NonNull String paramName) {
		super(paramName);
	}
}
