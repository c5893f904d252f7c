/*
 * Lets a list view show UI block params, and gives each params class listed at construction its
 * own view type so a recycled row is reused only for a row of the same kind. UIBlocksContainer
 * builds each row from the item and the recycled view.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.Arrays;
import java.util.List;

/**
 * List view adapter showing UI block params, one view type per params class.
 */
public class UIBlockListAdapter extends ListItemAdapter<AbstractUIBParams> {

    /**
     * The order matters, because each class's index here is its view type.
     */
    @NonNull
    private final List<Class<? extends AbstractUIBParams>> paramsClasses;

    @SafeVarargs
    public UIBlockListAdapter(@NonNull Context context, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        super(context, 0);
        this.paramsClasses = Arrays.asList(paramsClasses);
    }

    @Override
    public int getViewTypeCount() {
        // A list view needs at least one view type, so an adapter built with no classes still
        // reports 1.
        return Math.max(1, paramsClasses.size());
    }

    @Override
    public int getItemViewType(int position) {
        AbstractUIBParams params = getItem(position);
        // Null items and classes not in the list get type 0, and classes must match exactly. For
        // example, with classes {A, B}, an item of class B is type 1, and an item of class C is
        // type 0 because indexOf returns -1.
        return params == null ? 0 : Math.max(0, paramsClasses.indexOf(params.getClass()));
    }

    @NonNull
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return UIBlocksContainer.getAsViewHolder(getContext(), getItem(position), convertView).getInflatedView();
    }
}
