/*
 * Integer path parameter: 42 is written as "42".
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public class HTTPRequestPathIntegerParam extends AbstractHTTPRequestPathParam<Integer> {

}
