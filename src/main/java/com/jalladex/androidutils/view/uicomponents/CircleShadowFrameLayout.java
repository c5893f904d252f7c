/*
 * A FrameLayout that paints a soft round shadow behind its children. draw() fills a circle with a
 * radial gradient that is solid at alpha 80 out to 70% of the radius and fades to transparent at
 * the edge, then draws the children on top.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.ViewUtils;

public class CircleShadowFrameLayout extends FrameLayout {
	
	private static final int SHADOW_COLOR = Color.argb(80, 0, 0, 0);
	private static final int TRANSPARENT_COLOR = Color.argb(0, 0, 0, 0);
	
	public CircleShadowFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	private void initView() {
		// ViewGroups are marked as not drawing by default, and this makes the framework call
		// draw() so the shadow is painted.
		setWillNotDraw(false);
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		// Example: a 200x100 clip with 20px top and bottom padding gives extraPadding 20, radius
		// 100 - 20 = 80 and centre y (100 + 20) / 2 = 60. Centre x is half the width left after
		// removing the right padding.
		int extraPadding = getPaddingBottom() / 2 + getPaddingTop() / 2;
		int width = ViewUtils.getClipWidth(canvas);
		int height = ViewUtils.getClipHeight(canvas);
		float radius = Math.max(width / 2, height / 2) - extraPadding;
		
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		int positionX = (width - getPaddingRight()) / 2;
		int positionY = (height + extraPadding) / 2;
		paint.setShader(new RadialGradient(positionX, positionY,
				radius,
				new int[]{SHADOW_COLOR, SHADOW_COLOR, TRANSPARENT_COLOR},
				new float[]{0f, 0.7f, 1},
				Shader.TileMode.CLAMP));
		
		// Paint the shadow circle behind the content
		canvas.drawCircle(positionX, positionY, radius, paint);
		
		super.draw(canvas);
	}
	
}
