/*
 * A query string parameter that holds a Long value under the name given at construction.
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public class HTTPRequestQueryStringLongParam extends AbstractHTTPRequestQueryStringParam<Long> {

    public HTTPRequestQueryStringLongParam(String paramName) {
        super(paramName);
    }

}
