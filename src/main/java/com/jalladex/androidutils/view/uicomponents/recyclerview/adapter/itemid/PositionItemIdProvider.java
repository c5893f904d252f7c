/*
 * Uses the adapter position as the item id.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.itemid;

import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;

public class PositionItemIdProvider extends ItemIdProvider {
    @Override
    public long idForPosition(HeaderFooterAdapter adapter, int position, @Nullable Object item) {
        // Ids follow position, so when items shift, each row's id changes with its position.
        return position;
    }
}
