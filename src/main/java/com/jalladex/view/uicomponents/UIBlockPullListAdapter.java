/*
 * Paging, pull-to-refresh list adapter whose rows are UI blocks built from each item's params. The
 * class is abstract, so subclasses supply what the PagingListAdapter base leaves open. Each row
 * view comes from UIBlocksContainer.
 */
package com.jalladex.view.uicomponents;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * Paging pull-to-refresh list adapter showing UI block params (of the given params classes).
 */
public abstract class UIBlockPullListAdapter extends PagingListAdapter<AbstractUIBParams<?>> {

    @SafeVarargs
    public UIBlockPullListAdapter(@NonNull MainActivity activity, @NonNull PullToRefreshListViewContainer container, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        super(activity, container);
    }

    @Override
    protected View getRowView(int position, AbstractUIBParams<?> item, ViewGroup parent, View convertView) {
        // Hands the whole row to UIBlocksContainer and passes convertView with it, so a row shown
        // before can be reused instead of built again.
        return UIBlocksContainer.getAsViewHolder(getContext(), item, convertView).getInflatedView();
    }
}
