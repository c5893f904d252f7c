/*
 * A query string parameter that holds a Double value under the name given at construction.
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public class HTTPRequestQueryStringDoubleParam extends AbstractHTTPRequestQueryStringParam<Double> {

    public HTTPRequestQueryStringDoubleParam(String paramName) {
        super(paramName);
    }

}
