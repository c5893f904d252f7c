package com.jalladex.view.uicomponents;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.paging.PageCallback;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.paging.PagedRecyclerAdapter;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Paged recycler adapter of UI block params, loading its pages through {@link #loadBlockParams(int, int, ItemsLoadedCallback)}.
 */
public abstract class UIBlockPullRecyclerAdapter extends PagedRecyclerAdapter<AbstractUIBParams> {

    @NonNull
    private final MainActivity activity;

    @NonNull
    private final List<Class<? extends AbstractUIBParams>> paramsClasses;

    @SafeVarargs
    public UIBlockPullRecyclerAdapter(@NonNull MainActivity activity, @NonNull REPullRecyclerView pullRecyclerView, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        super(activity, pullRecyclerView);
        this.activity = activity;
        this.paramsClasses = Arrays.asList(paramsClasses);
    }

    @SafeVarargs
    public UIBlockPullRecyclerAdapter(@NonNull MainActivity activity, @NonNull RecyclerView recyclerView, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        super(activity, recyclerView);
        this.activity = activity;
        this.paramsClasses = Arrays.asList(paramsClasses);
    }

    /**
     * @param startIndex index of the first item to load, from 0
     */
    protected abstract void loadBlockParams(int startIndex, int maxCount, @NonNull ItemsLoadedCallback<AbstractUIBParams> callback);

    protected abstract int getParamsItemType(AbstractUIBParams blockParams);

    /**
     * @return The view shown when the list has no items, or null for none
     */
    @Nullable
    protected View createEmptyView() {
        return null;
    }

    @Override
    protected final View createTopView() {
        return createEmptyView();
    }

    /**
     * @return The number of items the list loads at most
     */
    protected int getMaxItemCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * @return The height of the rows in pixels, or null for the height of their content
     */
    @Nullable
    protected Integer getCustomRowHeight() {
        return null;
    }

    /**
     * @return Whether the row is the current user's own, which the list does not show
     */
    protected boolean isCurrentUserRow(AbstractUIBParams itemParams) {
        return false;
    }

    @Override
    protected boolean isHidden(AbstractUIBParams item) {
        return super.isHidden(item) || isCurrentUserRow(item);
    }

    @Override
    protected final void loadRange(int start, int end, @NonNull final PageCallback<AbstractUIBParams> callback) {
        final int startIndex = start - 1;
        if (startIndex >= getMaxItemCount()) {
            callback.onPageLoaded(new ArrayList<AbstractUIBParams>());
            return;
        }
        loadBlockParams(startIndex, Math.min(end - start + 1, getMaxItemCount() - startIndex), new ItemsLoadedCallback<AbstractUIBParams>() {
            @Override
            public void onItemsLoaded(@Nullable List<AbstractUIBParams> result) {
                callback.onPageLoaded(result);
            }
        });
    }

    @Override
    protected final int getItemKey(AbstractUIBParams item) {
        return getParamsItemType(item);
    }

    @Override
    protected int getItemViewTypeImpl(int adjustedPosition) {
        AbstractUIBParams params = getItem(adjustedPosition);
        return params == null ? 0 : Math.max(0, paramsClasses.indexOf(params.getClass()));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UIBlockViewHolder(UIBlocksContainer.createUIBlockFromParamsClass(activity, paramsClasses.get(viewType)));
    }

    @Override
    public void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable AbstractUIBParams item) {
        // the params are applied by bindClickListener()
        super.onBindItem(holder, position, item);
        Integer rowHeight = getCustomRowHeight();
        if (rowHeight != null) {
            holder.itemView.getLayoutParams().height = rowHeight;
        }
    }

    /**
     * Applies the item's params to its block first (they set the block's own click listener),
     * then the item click handler's listener when there is one.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void bindClickListener(@NonNull RecyclerView.ViewHolder holder, @Nullable ItemClickHandler<AbstractUIBParams> itemClickHandler, @Nullable AbstractUIBParams item) {
        if (item != null) {
            ((UIBlockViewHolder) holder).block.setParams(item);
        }
        if (itemClickHandler != null) {
            super.bindClickListener(holder, itemClickHandler, item);
        }
    }
}
