/*
 * String query-string parameter; its text is URL-encoded when it is rendered.
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public class HTTPRequestQueryStringStringParam extends AbstractHTTPRequestQueryStringParam<String> {

    public HTTPRequestQueryStringStringParam(String paramName) {
        super(paramName);
    }

}
