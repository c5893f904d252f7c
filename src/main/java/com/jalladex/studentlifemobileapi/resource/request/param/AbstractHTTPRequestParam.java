/*
 * Holds one optional typed value for an HTTP request parameter. Subclasses supply only the string
 * form, and paramToString returns null until a non-null value has been set.
 */
package com.jalladex.studentlifemobileapi.resource.request.param;

public abstract class AbstractHTTPRequestParam<T> {

    private T value = null;

    public T getValue() {
        return value;
    }

    /**
     * A null argument is ignored, so once a value is set it can be replaced but never cleared back
     * to null.
     */
    public final void setValue(T value) {

        if (value == null) {
            return;
        }

        this.value = value;
    }

    public final String paramToString() {

        if (value == null) {
            return null;
        }

        return valueToString(value);
    }

    protected abstract String valueToString(T t);

}
