/*
 * Adapts a typed item source to the block-params loading contract of UIBlockPullRecyclerAdapter.
 * Subclasses fetch raw items through loadItems, and each item is turned into block params by
 * createParams with the item attached to those params. The view type is later read back from that
 * attached item through getItemType. The superclass hooks for loading and typing are final here,
 * so subclasses supply only the three abstract methods.
 */
package com.jalladex.view.uicomponents;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends UIBlockPullRecyclerAdapter {

    public ItemListAdapter(@NonNull MainActivity activity, REPullRecyclerView pullRecyclerView, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        super(activity, pullRecyclerView, paramsClasses);
    }

    public ItemListAdapter(@NonNull MainActivity activity, RecyclerView pullRecyclerView, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        super(activity, pullRecyclerView, paramsClasses);
    }

    /**
     * Defaults to the single params class UIBImageRowItem.Params when none is given.
     */
    public ItemListAdapter(@NonNull MainActivity activity, REPullRecyclerView pullRecyclerView) {
        this(activity, pullRecyclerView, UIBImageRowItem.Params.class);
    }

    /**
     * Implementations pass their result to callback.onItemsLoaded; a null list is forwarded as
     * null.
     */
    protected abstract void loadItems(int startIndex, int maxCount, @NonNull ItemsLoadedCallback<T> callback);
    protected abstract int getItemType(@NonNull T item);
    @Nullable
    protected abstract AbstractUIBParams createParams(@NonNull T item);

    @Nullable
    private List<AbstractUIBParams> convertToParams(@Nullable List<T> items) {
        if (items == null) {
            return null;
        }
        List<AbstractUIBParams> paramsList = new ArrayList<>();
        for (T item : items) {
            AbstractUIBParams params = createParams(item);
            if (params != null) {
                // Attaching the source item is what lets getParamsItemType recover it later.
                params.setAssociatedObject(item);
                paramsList.add(params);
            }
        }
        return paramsList;
    }

    @Override
    protected final void loadBlockParams(int startIndex, int maxCount, @NonNull final ItemsLoadedCallback<AbstractUIBParams> callback) {
        loadItems(startIndex, maxCount, new ItemsLoadedCallback<T>() {
            @Override
            public void onItemsLoaded(@Nullable List<T> result) {
                callback.onItemsLoaded(convertToParams(result));
            }
        });
    }

    @Override
    protected final int getParamsItemType(AbstractUIBParams blockParams) {
        try {
            T singLoad = (T) AbstractUIBParams.getAssociatedObject(blockParams);
            if (singLoad != null) {
                return getItemType(singLoad);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }
}
