/*
 * Frame layout that paints a soft black shadow beneath its children, using the bottom and right
 * padding as room. draw strokes one rounded rectangle per pixel of the smaller of those two
 * paddings, with alpha rising toward 40 for inner layers. It then fills the innermost rectangle
 * and draws the children on top.
 */
package com.jalladex.androidutils.view.uicomponents;

import app.ui.DimenIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedRectShadowFrameLayout extends FrameLayout {

    private Paint shadowPaint;
    private float cornerRadius;

    public RoundedRectShadowFrameLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    private void drawShadowLayer(final Canvas canvas, final int width, final int height, final int paddingLeft, final int paddingTop, final int paddingBottom, final int layer) {
        // Each layer is inset by its index on the left, right and bottom; the top starts below the
        // top plus bottom padding, and the right edge mirrors the left padding.
        final RectF rect = new RectF(paddingLeft + layer, paddingTop + paddingBottom + layer, width - layer - paddingLeft, height - layer);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint);
    }

    private void init() {
        // A ViewGroup with willNotDraw set skips its own draw pass, so the shadow would never be
        // painted without this.
        setWillNotDraw(false);

        cornerRadius = getContext().getResources().getDimension(DimenIds.cornerRadius);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(final Canvas canvas) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        final int minPadding = Math.min(paddingBottom, paddingRight);

        shadowPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < minPadding; i++) {
            // Example: with a minimum padding of 4, the alphas are 0, 10, 20 and 30, and the fill
            // below uses 40.
            shadowPaint.setAlpha((int)(i / (float)(minPadding) * 40));
            drawShadowLayer(canvas, width, height, paddingLeft, paddingTop, paddingBottom, i);
        }
        shadowPaint.setAlpha(40);
        shadowPaint.setStyle(Paint.Style.FILL);
        // The filled rectangle sits at the innermost inset, under the content.
        drawShadowLayer(canvas, width, height, paddingLeft, paddingTop, paddingBottom, minPadding);

        super.draw(canvas);
    }
}
