/*
 * Integer query-string parameter: the value 5 under the name page renders as "&page=5".
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public class HTTPRequestQueryStringIntegerParam extends AbstractHTTPRequestQueryStringParam<Integer> {

    public HTTPRequestQueryStringIntegerParam(String paramName) {
        super(paramName);
    }

}
