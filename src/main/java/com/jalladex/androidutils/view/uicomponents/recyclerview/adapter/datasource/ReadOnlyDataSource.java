/*
 * Base for sources that are only read: add and clear do nothing, and subclasses supply get and
 * size.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource;

public abstract class ReadOnlyDataSource<T> extends DataSource<T> {
    @Override
    public final void add(T t) {
    }

    @Override
    public final void clear() {
    }
}
