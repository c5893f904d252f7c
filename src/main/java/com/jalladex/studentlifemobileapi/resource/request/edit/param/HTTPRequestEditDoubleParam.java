/*
 * Body field that carries a Double value under the name given to the constructor.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.param;

import androidx.annotation.NonNull;

public class HTTPRequestEditDoubleParam extends AbstractHTTPRequestEditParam<Double> {
	
	public HTTPRequestEditDoubleParam(@NonNull String paramName) {
		super(paramName);
	}
}
