/*
 * Chooses stable ids for a HeaderFooterAdapter's rows, splitting header and footer rows from item
 * rows.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.itemid;

import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;

public abstract class ItemIdProvider {
    public abstract long idForPosition(HeaderFooterAdapter adapter, int position, @Nullable Object item);

    /**
     * By default the view type itself serves as the id, so a given header or footer type always
     * gets the same id.
     */
    public long getHeaderFooterItemId(HeaderFooterAdapter adapter, int viewType) {
        return viewType;
    }

    public long getItemId(HeaderFooterAdapter adapter, int position) {
        final int viewType = adapter.getItemViewType(position);
        // View types -1 and -2 go to the header/footer path, and every other type gets an id from
        // the row's item.
        if (viewType == -1 || viewType == -2) {
            return getHeaderFooterItemId(adapter, viewType);
        }
        return idForPosition(adapter, position, adapter.getAnyItem(position));
    }
}
