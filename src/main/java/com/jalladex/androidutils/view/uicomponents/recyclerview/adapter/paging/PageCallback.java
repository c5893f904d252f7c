/*
 * Takes the result of one page load; subclasses receive a list or null.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.paging;

import androidx.annotation.Nullable;

import com.jalladex.utils.ListProvider;

import java.util.List;

public abstract class PageCallback<T> {
    public abstract void onPageLoaded(@Nullable List<T> items);

    /**
     * Delivers null, the same as a load that produced no list.
     */
    public final void clear() {
        onPageLoaded(null);
    }

    public final void setFromPaged(@Nullable ListProvider<T> list) {
        // A null provider becomes a null page; otherwise its list is passed on.
        onPageLoaded(list == null ? null : list.getList());
    }
}
