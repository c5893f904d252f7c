/*
 * Adapts a caller-supplied List to DataSource by passing each call straight to it.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource;

import androidx.annotation.NonNull;

import java.util.List;

public final class ListDataSource<T> extends DataSource<T> {
    @NonNull
    private final List<T> items;

    /**
     * Keeps the given list itself rather than a copy, so changes made through either reference
     * show up in the other.
     */
    public ListDataSource(@NonNull List<T> list) {
        items = list;
    }

    @Override
    public void add(T value) {
        items.add(value);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public T get(int position) {
        // Follows List.get, so an out-of-range position throws.
        return items.get(position);
    }

    @Override
    public int size() {
        return items.size();
    }
}
