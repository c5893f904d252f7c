/*
 * Path parameters render their value with String.valueOf and no URL encoding.
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public abstract class AbstractHTTPRequestPathParam<T> extends AbstractHTTPRequestParam<T> {

    @Override
    protected String valueToString(T value) {
        return String.valueOf(value);
    }

}
