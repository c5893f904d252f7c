/*
 * Base of the query builders: it holds an optional result callback and the conversion used for
 * time getters, with T being the concrete builder type that setters cast this to.
 */
package com.jalladex.controller.service.query;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.ResultCallback;

/**
 * Query builder
 */
public class QueryBuilder<T extends QueryBuilder, C extends AbstractResource> {
    @Nullable
    public ResultCallback<C> callback;

    @Nullable
    static Long toSeconds(@Nullable Long millis) {
        if (millis == null) {
            return null;
        }

        // -1 is returned unchanged instead of being divided, which would turn it into 0.
        if (millis == -1) {
            return -1L;
        }

        return millis / 1000;
    }

    public T setCallback(@Nullable ResultCallback<C> callback) {
        this.callback = callback;
        return (T) this;
    }
}
