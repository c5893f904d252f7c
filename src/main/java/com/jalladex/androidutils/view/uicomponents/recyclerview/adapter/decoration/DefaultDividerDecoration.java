/*
 * Item decoration that reserves room under each row of a RecyclerView for a divider and draws the
 * divider there. The divider is the theme's android:listDivider, loaded on first use and cached;
 * when the adapter is a HeaderFooterAdapter, that adapter picks the drawable for each row, or null
 * for none. getItemOffsets and onDraw both get the drawable through getDivider, so the space
 * reserved and the divider drawn come from the same choice.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.decoration;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;

/**
 * Draws the list divider of the theme below each row; a {@link HeaderFooterAdapter} chooses the divider of each row
 * (none for headers and footers by default).
 */
public class DefaultDividerDecoration extends RecyclerView.ItemDecoration {

    @Nullable
    private Drawable divider;

    @Nullable
    private Drawable getDivider(@NonNull RecyclerView parent, @NonNull View child) {
        // Loaded from the RecyclerView's context on first use; if the theme has no list divider
        // the field stays null and the lookup runs again on each later call.
        if (divider == null) {
            TypedArray a = parent.getContext().obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        if (divider == null) {
            return null;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            // A child with no adapter position gets no divider, and the HeaderFooterAdapter is not
            // asked about it.
            if (parent.getChildAdapterPosition(child) == RecyclerView.NO_POSITION) {
                return null;
            }
            return ((HeaderFooterAdapter) adapter).getDividerDrawable(parent, child, divider);
        }
        return divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Drawable drawable = getDivider(parent, view);
        // Only the bottom is offset, by the chosen drawable's intrinsic height; rows without a
        // divider get no extra room.
        outRect.set(0, 0, 0, drawable == null ? 0 : drawable.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Dividers span the RecyclerView's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Drawable drawable = getDivider(parent, child);
            if (drawable == null) {
                continue;
            }
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            drawable.setBounds(left, top, right, top + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }
}
