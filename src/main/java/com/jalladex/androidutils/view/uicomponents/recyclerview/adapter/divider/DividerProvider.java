package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.divider;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;

/**
 * Base for divider providers.
 * <p/>
 * Extend it in order to return the appropriate divider with respect to specific rules.
 */
public class DividerProvider {

    /**
     * Rules where one would put a specific divider for specific items would go there.
     * By default, the classic divider will be kept except for header / footers.
     *
     * @param recyclerView    recycler adapter target
     * @param adapter         adapter
     * @param view            view we are concerned with the divider for
     * @param defaultDivider  default divider drawable
     * @return Return the desired divider drawable.
     */
    @Nullable
    public Drawable getDividerDrawable(@NonNull RecyclerView recyclerView, @NonNull HeaderFooterAdapter adapter, @NonNull View view, @NonNull Drawable defaultDivider) {
        final int position = recyclerView.getChildAdapterPosition(view);
        return getDividerDrawable(recyclerView, adapter, view, defaultDivider, adapter.getItemViewType(position));
    }

    @Nullable
    protected Drawable getDividerDrawable(@NonNull RecyclerView recyclerView, @NonNull HeaderFooterAdapter adapter, @NonNull View view, @NonNull Drawable defaultDivider, int itemViewType) {
        if (itemViewType == -1 || itemViewType == -2) {
            return null;
        }
        return defaultDivider;
    }
}
