/*
 * Delivers an optional result to a callback, with a static helper that skips the call when no
 * callback is given.
 */
package com.jalladex.utils;

import androidx.annotation.Nullable;

public abstract class ResultCallback<T> {
    public abstract void result(@Nullable T value);

    /** Tells the callback, if there is one. */
    public static <T> void result(@Nullable final ResultCallback<T> callback, @Nullable final T value) {
        if (callback != null) {
            callback.result(value);
        }
    }
}
