/*
 * Draws one calendar day cell: a centered label, a filled circle behind it when selected, and a
 * row of small dots for events. Callers set the text, color, event count and selection through
 * setters. Only setSelectedState requests a redraw, and draw reads the current fields on each
 * pass.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.ui.ViewUtils;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;

public class CalendarDayButton extends View {
	
	public CalendarDayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	/**
	 * Gap in pixels (2dp) between the view edge and the selection circle, computed once in
	 * initialize.
	 */
	private float circleInset;
	private boolean selected = false;
	private int eventCount = 0;
	private int textColor;
	private String text = "";
	
	private void initialize(Context context) {
		setPadding(0, 0, 0, 0);
		RoundedRippleDrawable rippleDrawable = RoundedRippleDrawable.createDefault(this, false);
		rippleDrawable.setReleaseAlpha(0.6f);
		rippleDrawable.setRippleStartRadius(0);
		rippleDrawable.setRippleEndRadius(48);
		
		circleInset = ViewUtils.dpToPx(context, 2);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		Paint pnt = new Paint();
		pnt.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		
		// Holds the text color so it can be restored after the selected branch sets the field to
		// -1 (opaque white); -1 here means there is nothing to restore.
		int textColor = -1;
		
		if (selected){
			textColor = getTextColor();
			pnt.setColor(textColor);
			canvas.drawCircle(w / 2.0f, h / 2.0f,
					Math.min(w / 2.0f, h / 2.0f) - circleInset, pnt);
			
			setTextColor(-1);
			pnt.setColor(-1);
		}else
			pnt.setColor(getTextColor());
		
		pnt.setTextSize(h / 3);
		Rect textBounds = new Rect(0,0,0,0);
		pnt.getTextBounds(text, 0, text.length(), textBounds);
		
		// Leftover width and height around the text bounds; half of each centers the label. For
		// example, w=60 with a bounds width of 20 gives x=20, and h=60 with a bounds height of 18
		// gives baseline y=60-21=39.
		int textWidth = w - Math.abs(textBounds.right - textBounds.left);
		int textHeight = h - Math.abs(textBounds.bottom - textBounds.top);
		
		int x = textWidth / 2;
		int y = h - textHeight / 2;
		
		canvas.drawText(text,x,y,pnt);
		
		if (textColor != -1)
			setTextColor(textColor);

		float circleRadius = ViewUtils.dpToPx(getContext(), 1);
		float spaceBetween = ViewUtils.dpToPx(getContext(), 1);
		float y1 = h * 3/4;
		// At most 7 dots, centered on w/2 at three quarters of the height, each one diameter plus
		// 1dp apart. With 3 dots, the first sits one step left of center.
		int circles = Math.min(7, eventCount);
		int x1 = (int) (w/2 - (((circles - 1)/2f) * (circleRadius * 2 + spaceBetween)));
		for (int i = 0; i < circles; i++) {
			int circleX = (int) (x1 + i * (circleRadius * 2 + spaceBetween));
			canvas.drawCircle(circleX, y1, circleRadius, pnt);
		}
		
	}
	
	public int getTextColor() {
		return textColor;
	}
	
	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}
	
	public void setSelectedState(boolean selected) {
		this.selected = selected;
		invalidate();
	}
	
	public void setText(@Nullable String text) {
		// Null becomes empty so getTextBounds and drawText always receive a string.
		if (text == null)
			text = "";
		this.text = text;
	}
	
	public void setTextColor(int color) {
		this.textColor = color;
	}
}
