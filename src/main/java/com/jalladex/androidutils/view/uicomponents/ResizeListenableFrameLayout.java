/*
 * Frame layout that forwards each size change, with new and old width and height, to a single
 * optional listener after the framework has handled it.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ResizeListenableFrameLayout extends FrameLayout {

    private BoundsChangeListener resizeListener;

    public ResizeListenableFrameLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only one listener is held; setting a new one replaces the old, and null stops
        // notifications.
        if (resizeListener != null) {
            resizeListener.onBoundsChanged(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(final BoundsChangeListener resizeListener) {
        this.resizeListener = resizeListener;
    }
}
