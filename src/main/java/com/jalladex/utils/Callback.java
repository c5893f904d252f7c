/*
 * Callback for a single result. The static helper accepts a callback that may be null and does
 * nothing when it is.
 */
package com.jalladex.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Callback<T> {
    public abstract void result(@NonNull T value);

    /** Tells the callback, if there is one. */
    public static <T> void result(@Nullable final Callback<T> callback, @NonNull final T value) {
        if (callback != null) {
            callback.result(value);
        }
    }
}
