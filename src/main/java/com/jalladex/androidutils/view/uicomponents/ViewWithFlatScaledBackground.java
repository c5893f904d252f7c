/*
 * View that renders its scaled background into an offscreen bitmap, then draws that bitmap through
 * a LightingColorFilter that replaces its colors with a flat tint. The tint depends on state: the
 * normal, pressed or disabled color, each taken from attributes or setters. An optional circle
 * outline is stroked into the bitmap before tinting. The bitmap is recreated only when the view
 * size changes.
 */
package com.jalladex.androidutils.view.uicomponents;

import app.common.ui.StyleAttrs;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public class ViewWithFlatScaledBackground extends ViewWithScaledBackground {

    private int     paintColor         = 0;          // 0 keeps the source colors
    /**
     * When read from attributes, the pressed and disabled colors default to paintColor.
     */
    private int     paintPressedColor  = 0;
    private int     paintDisabledColor = 0;
    private boolean circleOutline      = false;
    /**
     * Radius in pixels; 0 or less means half the shorter clip side.
     */
    private int     circleRadius;
    /**
     * Outline stroke width, fixed at 2 dp in init.
     */
    private float strokeWidth;

    /**
     * Offscreen target reused while the size stays lastWidth × lastHeight.
     */
    private Canvas bitmapCanvas = null;
    private Bitmap bitmap       = null;
    private int    lastWidth    = 0;
    private int    lastHeight   = 0;

    public ViewWithFlatScaledBackground(final Context context) {
        super(context);
        init(context, null);
    }

    public ViewWithFlatScaledBackground(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void updateBitmap() {
        final int width = getWidth();
        final int height = getHeight();
        if ((lastWidth == width) && (lastHeight == height)) {
            return;
        }
        // The size is recorded before the zero-size check, so a zero-size pass is not retried
        // until the size changes, and any older bitmap is kept.
        lastWidth = width;
        lastHeight = height;

        if ((width < 1) || (height < 1)) {
            return;
        }

        if (bitmap != null) {
            // The previous bitmap is recycled before a new one is allocated; allocation errors are
            // caught and logged.
            bitmap.recycle();
        }
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        catch (final Throwable t) {
            t.printStackTrace();
        }
    }

    private void init(final Context context, final AttributeSet attrs) {
        strokeWidth = ViewUtils.dpToPx(getContext(), 2);
        createPainter(context, attrs);
    }

    @Override
    public void createPainter(final Context context, final AttributeSet attrs) {
        super.createPainter(context, attrs);
        // Without attributes all colors stay 0, so the source colors are kept.
        if (attrs == null) {
            return;
        }

        final Resources.Theme theme = context.getTheme();
        final TypedArray a = theme.obtainStyledAttributes(attrs, StyleAttrs.FlatBackgroundStyleable, 0, 0);
        try {
            paintColor = a.getColor(StyleAttrs.FlatPaintColor, 0);
            // Pressed and disabled fall back to the normal color when not set.
            paintPressedColor = a.getColor(StyleAttrs.FlatPaintPressedColor, paintColor);
            paintDisabledColor = a.getColor(StyleAttrs.FlatPaintDisabledColor, paintColor);
            circleOutline = a.getBoolean(StyleAttrs.FlatCircleOutline, false);
            circleRadius = a.getDimensionPixelSize(StyleAttrs.FlatCircleRadius, 0);
        }
        finally {
            a.recycle();
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        final boolean isPressed = isPressed();
        final boolean isEnabled = isEnabled();

        final Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        updateBitmap();
        // Nothing is drawn until a bitmap exists, e.g. before the first layout with a positive
        // size.
        if ((bitmap == null) || (bitmapCanvas == null)) {
            return;
        }

        // The reused bitmap is cleared to transparent so the previous frame does not show through.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bitmapCanvas.save();
        super.draw(bitmapCanvas);
        bitmapCanvas.restore();

        final int color;
        // Disabled wins over pressed.
        if (isEnabled) {
            color = isPressed ? paintPressedColor : paintColor;
        }
        else {
            color = paintDisabledColor;
        }
        if (color != 0) {
            // The paint takes the tint's alpha, so a half-transparent color draws the whole bitmap
            // at half opacity.
            paint.setAlpha(Color.alpha(color));
            if (circleOutline) {
                final int clipWidth = ViewUtils.getClipWidth(bitmapCanvas);
                final int clipHeight = ViewUtils.getClipHeight(bitmapCanvas);
                final int cx = clipWidth / 2;
                final int cy = clipHeight / 2;
                // Example: a 100×60 clip with no radius set gives center 50,30 and radius 30, and
                // the circle is drawn at 30 minus the stroke width.
                final int radius = (circleRadius <= 0) ? Math.min(cx, cy) : circleRadius;
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                bitmapCanvas.drawCircle(cx, cy, radius - strokeWidth, paint);
            }
            // Multiplying by black clears the source RGB and the add term sets it, so every pixel
            // takes the tint's RGB and keeps its own alpha; the outline drawn just above gets the
            // same tint.
            paint.setColorFilter(new LightingColorFilter(Color.BLACK, color));
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setAlpha(255);
    }

    public int getPaintColor() {
        return paintColor;
    }

    /**
     * One color for all three states.
     */
    public void setAllPaintColors(final int color) {
        paintColor = paintPressedColor = paintDisabledColor = color;
        postInvalidate();
    }

    /**
     * These two setters do not invalidate; the change shows on the next draw.
     */
    public void setCircleOutline(final boolean flag) {
        circleOutline = flag;
    }

    public void setCircleRadius(final int radius) {
        circleRadius = radius;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Redraw so the disabled color takes effect.
        postInvalidate();
    }

    public void setPaintColor(final int color) {
        paintColor = color;
        postInvalidate();
    }

    public void setPaintDisabledColor(final int color) {
        paintDisabledColor = color;
        postInvalidate();
    }

    public void setPaintPressedColor(final int color) {
        paintPressedColor = color;
        postInvalidate();
    }

    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);
        // Redraw so the pressed color takes effect.
        invalidate();
    }
}
