/*
 * Draws a checkbox as a filled circle with its text centered on top, replacing the default
 * checkbox look. Padding is cleared at construction. On each draw, colors are looked up fresh. The
 * circle uses the branding color when checked and the unchecked circle color otherwise. The text
 * then uses the checked or unchecked text color.
 */
package com.jalladex.androidutils.view.uicomponents.togglebutton;

import app.theme.BrandingStore;
import app.ui.AppConstants;
import app.ui.FontManager;
import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class OneLetterToggleButton extends CheckBox {

	public OneLetterToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearPadding();
	}

	private void clearPadding(){
		setPadding(0, 0, 0, 0);
	}

	/**
	 * super.draw is not called, so nothing of the default CheckBox drawing appears and everything
	 * visible comes from this method.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void draw(Canvas canvas) {
		int checkedTextColor 	= ViewUtils.getColorRes(getContext(), AppConstants.CHECKED_TEXT_COLOR);
		int uncheckedTextColor 	= ViewUtils.getColorRes(getContext(), AppConstants.UNCHECKED_TEXT_COLOR);
		int brandingColor = BrandingStore.getUiBrandingColor(getContext());
		int uncheckedCircleColor= ViewUtils.getColorRes(getContext(), AppConstants.UNCHECKED_CIRCLE_COLOR);

		TextPaint textPaint = new TextPaint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(FontManager.getRegularTypeface(getContext()));


		if (isChecked()) {
			textPaint.setColor(brandingColor);
		} else {
			textPaint.setColor(uncheckedCircleColor);
		}


		// The radius is half the smaller side, so the circle fits the view. For an 80x60 view, the
		// center is (40,30) and the radius is 30, using integer division.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(), getHeight()) / 2, textPaint);


		if(isChecked()){
			textPaint.setColor(checkedTextColor);
		}else{
			textPaint.setColor(uncheckedTextColor);
		}

		String text = getText().toString();
		// The text size is a third of the height and the baseline sits at two thirds of the
		// height. A height of 60 gives size 20 and baseline y 40. The x position centers the
		// measured text width.
		textPaint.setTextSize(getHeight() / 3);
		int textWidth = (int)textPaint.measureText(text);
		canvas.drawText(text, (getWidth() - textWidth) / 2, getHeight() - getHeight() / 3, textPaint);
	}


}
