/*
 * Image view that clips its drawing to a rounded rectangle and can stroke an outline along that
 * edge. The radius comes from targetRadius, or from half the shorter side when it is unset.
 * Outline color and width come from XML attributes or setters. draw clips, lets the superclass
 * draw, restores the canvas, then strokes the outline outside the clip.
 */
package com.jalladex.androidutils.view.uicomponents;

import app.common.ui.StyleAttrs;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundImageView extends ImageView {

    // settings
    private Integer outlineColor = null;
    /**
     * Outline width in pixels; 0 means no outline is drawn.
     */
    private float   outlineWidth = 0;

    // dynamic values
    @Nullable
    private Float targetRadius;

    public RoundImageView(final Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RoundImageView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    private void drawOutline(@NonNull final Canvas canvas, final int width, final int height,
                             final float radius, final Paint paint) {
        // The rectangle is inset by half the stroke so the centered stroke stays inside the view;
        // e.g. a 4 px stroke on 100×100 draws the rectangle from 2 to 98.
        final float halfStrokeWidth = paint.getStrokeWidth() / 2f;
        final RectF rect = new RectF(
                halfStrokeWidth,
                halfStrokeWidth,
                width - halfStrokeWidth,
                height - halfStrokeWidth);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    private float computeRadius(final int viewWidth, final int viewHeight) {
        final float radius;
        // With no fixed radius, it is half the smaller side, e.g. 80×120 gives 40.
        if (targetRadius == null) {
            radius = Math.min(viewWidth, viewHeight) / 2f;
        }
        else {
            radius = targetRadius;
        }
        return radius;
    }

    private void readAttributes(final Context context,
                                @Nullable final AttributeSet attrs) {
        // Without attributes the color stays null and the width 0, so no outline is drawn.
        if (attrs == null) {
            return;
        }

        final Resources.Theme theme = context.getTheme();
        final TypedArray a = theme.obtainStyledAttributes(attrs, StyleAttrs.RoundImageStyleable, 0, 0);

        final int color;
        final float width;
        try {
            color = a.getColor(StyleAttrs.RoundImageOutlineColor, 0);
            width = a.getDimension(StyleAttrs.RoundImageOutlineWidth, -1);
        }
        finally {
            a.recycle();
        }

        // Neither attribute is set, so the defaults are kept.
        if (color == 0 && width == -1) {
            return; // abort
        }
        if (color != 0) {
            outlineColor = color;
        }

        // A color without a width gets 1 dp; a width without a color leaves outlineColor null, so
        // nothing is stroked until setOutlineColor is called.
        if (width == -1) {
            outlineWidth = ViewUtils.dpToPx(context, 1);
        }
        else {
            outlineWidth = width;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        // The size is taken from the canvas clip, not from the view's width and height.
        final int widthPixels = ViewUtils.getClipWidth(canvas);
        final int heightPixels = ViewUtils.getClipHeight(canvas);

        final float radius = computeRadius(widthPixels, heightPixels);

        // Half the outline width is handed to the clip as an inset, matching the half-stroke inset
        // that drawOutline uses.
        final float clipRadiusInset = outlineWidth > 0f ? outlineWidth / 2f : 0;

        canvas.save();
        ViewUtils.clipRoundedRect(getContext(), canvas, radius, clipRadiusInset);
        super.draw(canvas);
        // Restored before the outline is drawn, so the stroke is not clipped by the rounded shape.
        canvas.restore();

        // An outline needs both a color and a positive width.
        if (outlineColor != null && outlineWidth > 0) {
            final Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(outlineWidth);
            paint.setColor(outlineColor);

            drawOutline(canvas, widthPixels, heightPixels, radius, paint);
        }
    }

    /**
     * These setters do not invalidate; changes show on the next draw.
     */
    public void setOutlineColor(final Integer outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setOutlineWidthDip(final int outlineWidthDip) {
        outlineWidth = ViewUtils.dpToPx(getContext(), outlineWidthDip);
    }

    public void setTargetRadius(@Nullable final Float targetRadius) {
        this.targetRadius = targetRadius;
    }
}
