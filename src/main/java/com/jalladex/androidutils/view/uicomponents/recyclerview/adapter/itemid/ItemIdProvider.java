package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.itemid;

import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;

public abstract class ItemIdProvider {
    public abstract long idForPosition(HeaderFooterAdapter adapter, int position, @Nullable Object item);

    public long getItemId(HeaderFooterAdapter adapter, int position) {
        return idForPosition(adapter, position, adapter.getAnyItem(position));
    }
}
