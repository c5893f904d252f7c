/*
 * Base for query-string parameters: each one carries a name and renders its value as an
 * "&name=value" fragment with the value URL-encoded, while subclasses change only how the raw
 * value becomes text.
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class AbstractHTTPRequestQueryStringParam<T> extends AbstractHTTPRequestParam<T> {

    private final String paramName;

    public AbstractHTTPRequestQueryStringParam(String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }

    // each parameter is written as "&name=value", appended after "?ver=...&lang=..."
    @Override
    protected final String valueToString(T value) {
        try {
            // Only the value is encoded, not the name: the value "a b" under the name q gives
            // "&q=a+b".
            return "&" + paramName + "=" + URLEncoder.encode(valueToQueryStringValue(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * This is the override point; valueToString is final, so the "&name=" prefix and the encoding
     * stay fixed.
     */
    protected String valueToQueryStringValue(T value) {
        return String.valueOf(value);
    }

}
