/*
 * String path parameter, written into the path as given.
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public class HTTPRequestPathStringParam extends AbstractHTTPRequestPathParam<String> {

}
