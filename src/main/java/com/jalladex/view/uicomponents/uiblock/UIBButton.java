/*
 * UI block that wraps a single REButton whose style, label and text colour come from its Params.
 * It returns the button as the view for click listeners, and Params exposes setOnClickListener
 * with a narrowed return type so calls can be chained.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.androidutils.view.uicomponents.RERippleTouchFeedbackView;

//UI Block: a button
public class UIBButton extends AbstractUIB<UIBButton.Params> {
	
	private REButton button;
	
	UIBButton(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_button;
	}
	
	@Override
	protected void initView(View view) {
		button = view.findViewById(R.id.component_ui_block_button_button);
	}
	
	@NonNull
	@Override
	View getOnClickListenerTargetView() {
		// Hands the button to the base class as the view that click listeners go to.
		return button;
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// A null style or colour leaves the button's current one, which on a reused block may come
		// from earlier params.
		if (params.reStyle != null) {
			button.setREStyle(params.reStyle);
		}
		// Both text sources are passed on, and the helper decides which one is shown.
		setTextViewText(button, params.textResId, params.text);
		if (params.textColor != null) {
			button.setTextColor(params.textColor);
		}
	}
	
	public static class Params extends AbstractUIBParams<UIBButton> {
		
		@Nullable RERippleTouchFeedbackView.Attrs reStyle;
		@Nullable @StringRes Integer textResId;
		@Nullable String text;
		@Nullable @ColorInt Integer textColor;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setREStyle(@Nullable RERippleTouchFeedbackView.Attrs reStyle) {
			this.reStyle = reStyle;
			return this;
		}
		
		public Params setText(@Nullable @StringRes Integer textResId) {
			// Leaves any earlier text string in place, so both sources may be set together.
			this.textResId = textResId;
			return this;
		}
		
		public Params setText(@Nullable String text) {
			this.text = text;
			// Clears the resource id so the string is the only source passed on.
			this.textResId = null;
			return this;
		}
		
		public Params setTextColor(@Nullable @ColorInt Integer textColor) {
			this.textColor = textColor;
			return this;
		}
		
		/**
		 * Overridden only to return Params, so chained calls keep the builder type.
		 */
		@Override
		public Params setOnClickListener(@Nullable ClickActionListener onClickListener) {
			super.setOnClickListener(onClickListener);
			return this;
		}
	}
	
}
