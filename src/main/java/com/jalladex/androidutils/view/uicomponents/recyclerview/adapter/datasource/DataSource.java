/*
 * Abstract item store that an adapter reads by position and size and fills through add and clear.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource;

public abstract class DataSource<T> {
    public abstract void add(T value);

    public abstract void clear();

    public abstract T get(int position);

    public abstract int size();
}
