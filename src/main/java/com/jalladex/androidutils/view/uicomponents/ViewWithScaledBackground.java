/*
 * An ImageView whose whole drawing can be rotated about its centre and scaled into a fixed target
 * box centred in the view. ScaledBackgroundPainter reads the target width and height from styled
 * attributes. draw applies the stored rotation first, then the painter's scale, and only then the
 * normal ImageView drawing. setPersistentRotationWithTransitionAnimation changes the stored angle
 * at once and plays a short view animation that moves from the old angle to the new one.
 */
package com.jalladex.androidutils.view.uicomponents;

import app.common.ui.StyleAttrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ViewWithScaledBackground extends ImageView {

    public static final class ScaledBackgroundPainter {

        /**
         * Target box in pixels. Scaling happens only when both values are positive, so 0 (no
         * attrs, or the attribute is unset) leaves drawing untouched. These fields are public and
         * can be changed through getScaledBackgroundDrawer.
         */
        public int targetWidth;
        public int targetHeight;

        public ScaledBackgroundPainter(final Context context, final AttributeSet attrs) {
            if (attrs == null) {
                targetWidth = 0;
                targetHeight = 0;
                return;
            }

            final Resources.Theme theme = context.getTheme();
            final TypedArray a = theme.obtainStyledAttributes(attrs, StyleAttrs.ScaledBackgroundStyleable, 0, 0);

            try {
                targetWidth = a.getDimensionPixelSize(StyleAttrs.ScaledBackgroundWidth, 0);
                targetHeight = a.getDimensionPixelSize(StyleAttrs.ScaledBackgroundHeight, 0);
            }
            finally {
                a.recycle();
            }
        }

        public void applyScale(final View view, final Canvas canvas) {
            if (targetWidth > 0 && targetHeight > 0) {
                // Translating first centres the target box. For example, a 200x100 view with a
                // 100x50 target moves by (50,25) and then scales by 0.5 each way, so content drawn
                // at full view size lands in the 100x50 box. The integer division drops half a
                // pixel when the size difference is odd.
                canvas.translate((view.getWidth() - targetWidth) / 2, (view.getHeight() - targetHeight) / 2);
                canvas.scale(1f * targetWidth / view.getWidth(), 1f * targetHeight / view.getHeight());
            }
        }
    }

    private ScaledBackgroundPainter scaledBackgroundPainter;
    private float                   rotation = 0;

    public ViewWithScaledBackground(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        createPainter(context, attrs);
    }

    public ViewWithScaledBackground(final Context context) {
        super(context);
        createPainter(context, null);
    }

    void createPainter(final Context context, final AttributeSet attrs) {
        scaledBackgroundPainter = new ScaledBackgroundPainter(context, attrs);
    }

    @Override
    public void draw(final Canvas canvas) {
        // Save and restore bracket the rotate and scale so they affect only this view's drawing
        // and not what the parent draws afterwards.
        canvas.save();

        canvas.rotate(rotation, getWidth() / 2f, getHeight() / 2f);
        scaledBackgroundPainter.applyScale(this, canvas);
        super.draw(canvas);
        canvas.restore();
    }

    public ScaledBackgroundPainter getScaledBackgroundDrawer() {
        return scaledBackgroundPainter;
    }

    public void setPersistentRotationWithTransitionAnimation(final float rot) {
        clearAnimation();

        final float currentRotation = rotation;
        rotation = rot;
        // The stored angle is already the new one, so draw rotates to it while the animation adds
        // an offset that runs from old minus new to 0. Turning from 0 to 90, for example, starts
        // at -90 + 90 = 0 on screen and ends at 90. The start uses the stored angle, not whatever
        // an interrupted animation was showing.
        final RotateAnimation rotate = new RotateAnimation(currentRotation - rotation, 0, getWidth() / 2f, getHeight() / 2f);
        rotate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(final Animation animation) {
                // With fillAfter false the offset is dropped at the end; clearing and invalidating
                // redraws with only the stored rotation.
                clearAnimation();
                invalidate();
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
                // nothing
            }

            @Override
            public void onAnimationStart(final Animation animation) {
                // nothing
            }
        });
        rotate.setDuration(300);
        rotate.setRepeatCount(0);
        rotate.setFillAfter(false);
        // The overshoot interpolator swings past the new angle before settling on it within the
        // 300 ms.
        rotate.setInterpolator(new OvershootInterpolator());

        setAnimation(rotate);
        rotate.start();
    }
}
