/*
 * Body field that carries an Integer value under the name given to the constructor.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.param;

import androidx.annotation.NonNull;

public class HTTPRequestEditIntegerParam extends AbstractHTTPRequestEditParam<Integer> {
	
	public HTTPRequestEditIntegerParam(@NonNull String paramName) {
		super(paramName);
	}
}
