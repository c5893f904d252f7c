/*
 * A RecyclerView holder whose item view is a FrameLayout, into which any view can be swapped when
 * the holder is bound.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {
    @NonNull
    private final FrameLayout container;

    public FrameViewHolder(@NonNull FrameLayout container) {
        super(container);
        this.container = container;
    }

    /**
     * Empties the container, detaches the view from any old parent and adds it at full width with
     * wrapped height.
     */
    public void setView(@NonNull View view) {
        container.removeAllViews();

        // A View may have only one parent, and addView throws if it still has one, so it is
        // detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
