/*
 * Selects items from a list using the subclass predicate matches, either collecting every match
 * into a new list in input order or returning the first match. Both methods walk the input once
 * and leave it unchanged.
 */
package com.jalladex.controller.service.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal filter for events/calendars matching certain criteria
 */
public abstract class ResourceFilter<T> {
    @NonNull
    public final List<T> filter(List<T> original) {
        List<T> result = new ArrayList<>();
        for (T e : original) {
            if (matches(e)) {
                result.add(e);
            }
        }
        return result;
    }

    @Nullable
    public final T findFirst(List<T> original) {
        for (T e : original) {
            if (matches(e)) {
                return e;
            }
        }

        // Reached when nothing matches, including for an empty list.
        return null;
    }

    protected abstract boolean matches(@NonNull T resource);
}
