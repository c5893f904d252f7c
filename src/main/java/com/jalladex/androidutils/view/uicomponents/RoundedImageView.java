/*
 * RoundImageView with a fixed corner radius from the shared cornerRadius dimension, set after the
 * parent constructor so it replaces the half-side default.
 */
package com.jalladex.androidutils.view.uicomponents;

import app.ui.DimenIds;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends RoundImageView {

    public RoundedImageView(final Context context) {
        super(context);
        applyDefaultRadius();
    }

    public RoundedImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyDefaultRadius();
    }

    private void applyDefaultRadius() {
        setTargetRadius(getResources().getDimension(DimenIds.cornerRadius));
    }
}
