/*
 * Draws an L-shaped marker at each corner of the canvas clip area. Each marker is drawn twice:
 * first as a gray outline, then as a white fill. Every corner is drawn the same way by rotating
 * the canvas a quarter turn about the clip centre before each pass.
 */
package com.jalladex.androidutils.view.drawable;

import app.ui.ViewUtils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class CornerMarkerDrawable extends Drawable
{
	
	private final Paint   fillPaint;
	private final Paint   strokePaint;
	private final float   strokeWidth;
	private final float   totalSize;
	private final float segmentLength;
	
	public CornerMarkerDrawable(Resources resources)
	{
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
		strokeWidth = ViewUtils.dpToPixels(resources, 2);
		fillPaint.setStrokeWidth(strokeWidth);
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.GRAY);
		strokePaint.setStrokeWidth(strokeWidth);
		segmentLength = ViewUtils.dpToPixels(resources, 5);
		// With strokeWidth 2 and segmentLength 5, totalSize is 29, so each arm runs from 2 to 29
		// px and is 5 px thick.
		totalSize = segmentLength * 5 + strokeWidth * 2;
	}
	
	@Override
	public void setAlpha(int alpha)
	{
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter)
	{
	}
	
	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}
	
	private void drawCorners(Canvas canvas, Paint paint)
	{
		// Saving here lets restore discard all four rotations, so the second pass starts from the
		// caller's transform.
		canvas.save();
		
		int w = ViewUtils.getClipWidth(canvas);
		int h = ViewUtils.getClipHeight(canvas);
		
		for (int i = 0; i < 4; i++)
		{
			
			canvas.rotate(90, w / 2, h / 2);
			//left segment
			canvas.drawRect(strokeWidth, strokeWidth + segmentLength, strokeWidth + segmentLength, totalSize, paint);
			//top segment
			canvas.drawRect(strokeWidth, strokeWidth, totalSize, strokeWidth + segmentLength, paint);
		}
		canvas.restore();
		
	}
	
	@Override
	public void draw(@NonNull Canvas canvas)
	{
		// The outline is drawn first so that the fill painted over it leaves a gray border around
		// each white L.
		drawCorners(canvas, strokePaint);
		drawCorners(canvas, fillPaint);
	}
	
}
