/*
 * Flat-tinted view that, when rotation is on, spins its drawing around the view center once every
 * 2 seconds. It computes the angle from the wall clock and requests another frame after each draw.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ViewWithRotatableFlatScaledBackground extends ViewWithFlatScaledBackground {

    private boolean rotateAnimationOn;

    public ViewWithRotatableFlatScaledBackground(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(final Canvas canvas) {
        if (!rotateAnimationOn) {
            super.draw(canvas);
            return;
        }

        canvas.save();

        final long now = System.currentTimeMillis();
        final float seconds = 2f;
        // Example: 500 ms into the 2000 ms cycle gives 90 degrees.
        final float degrees = (360f * (now % ((long)(seconds * 1000f)))) / (seconds * 1000f);
        canvas.rotate(degrees, getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);

        super.draw(canvas);
        canvas.restore();

        // Requesting another frame keeps the spin going while rotation stays on.
        postInvalidate();
    }

    public void setRotateAnimationOn(final boolean rotateAnimationOn) {
        this.rotateAnimationOn = rotateAnimationOn;
        postInvalidate();
    }
}
