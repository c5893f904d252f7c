/*
 * Shows a list of UI block params in a RecyclerView, with header and footer handling from its base
 * class, and maps each params class given at construction to a view type. Holders are created per
 * view type from the class at that index and start with no params. All binding happens in
 * bindClickListener, which sets the item's params on the holder's block before the item click
 * handler's listener, if any, is attached.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.Arrays;
import java.util.List;

/**
 * Recycler adapter showing a list of UI block params, one view type per params class.
 */
public class UIBlockRecyclerAdapter extends HeaderFooterAdapter<AbstractUIBParams> {

    /**
     * Used only to build new blocks when holders are created.
     */
    @NonNull
    private final Context context;

    /**
     * Each class's index is its view type, so the order passed to the constructor fixes the type
     * numbers.
     */
    @NonNull
    private final List<Class<? extends AbstractUIBParams>> paramsClasses;

    @SafeVarargs
    public UIBlockRecyclerAdapter(@NonNull Context context, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        this.context = context;
        this.paramsClasses = Arrays.asList(paramsClasses);
    }

    public int getViewTypeForClass(@NonNull Class<? extends AbstractUIBParams> paramsClass) {
        // Matches the exact class through indexOf, so a class that is not listed gives -1.
        return paramsClasses.indexOf(paramsClass);
    }

    @Override
    protected int getItemViewTypeImpl(int adjustedPosition) {
        AbstractUIBParams params = getItem(adjustedPosition);
        // A null item gets type 0, the type of the first listed class.
        return params == null ? 0 : getViewTypeForClass(params.getClass());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType indexes paramsClasses directly, so it must be a value that getItemViewTypeImpl
        // of this adapter produced.
        return new UIBlockViewHolder(UIBlocksContainer.createUIBlockFromParamsClass(context, paramsClasses.get(viewType)));
    }

    @Override
    public void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable AbstractUIBParams item) {
        // the params are applied by bindClickListener()
    }

    /**
     * Applies the item's params to its block first (they set the block's own click listener),
     * then the item click handler's listener when there is one.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void bindClickListener(@NonNull RecyclerView.ViewHolder holder, @Nullable ItemClickHandler<AbstractUIBParams> itemClickHandler, @Nullable AbstractUIBParams item) {
        // A null item leaves the block with the params it last had, which on a recycled holder are
        // those of an earlier row.
        if (item != null) {
            ((UIBlockViewHolder) holder).block.setParams(item);
        }
        // Without a handler the base listener is never set, so the block keeps only the click
        // listener from its params, if there is one.
        if (itemClickHandler != null) {
            super.bindClickListener(holder, itemClickHandler, item);
        }
    }
}
