package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading;

import androidx.annotation.Nullable;

import com.jalladex.utils.ListProvider;

import java.util.List;

public abstract class ItemsLoadedCallback<T> {
    /**
     * @param items the loaded items, or null when they could not be loaded
     */
    public abstract void onItemsLoaded(@Nullable List<T> items);

    public final void onItemsLoaded(@Nullable ListProvider<T> list) {
        onItemsLoaded(list == null ? null : list.getList());
    }
}
