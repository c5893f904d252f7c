/*
 * Draws one anti-aliased circle in a fixed color, centered in the canvas clip and sized to its
 * shorter side.
 */
package com.jalladex.androidutils.view.drawable;

import app.ui.ViewUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class ColorCircleDrawable extends ShapeDrawable
{
	
	@NonNull
   private final Paint paint;
	@ColorInt
	private final int color;
	
	public ColorCircleDrawable(@ColorInt int color)
	{
		this.color = color;
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		paint.setColor(color);
		
		final int width = ViewUtils.getClipWidth(canvas);
		final int height = ViewUtils.getClipHeight(canvas);
		// For a 100x60 clip, the center is (50, 30) and the radius is min(100, 60) / 2 = 30.
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
	}
	
}
