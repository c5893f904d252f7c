/*
 * Boolean query-string parameter that sends true as "1" and false as "0", so a parameter named
 * flag becomes "&flag=1".
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public class HTTPRequestQueryStringBooleanParam extends AbstractHTTPRequestQueryStringParam<Boolean> {

    public HTTPRequestQueryStringBooleanParam(String paramName) {
        super(paramName);
    }

    @Override
    protected String valueToQueryStringValue(Boolean value) {
        return value ? "1" : "0";
    }

}
