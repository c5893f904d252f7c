/*
 * Renders one wide text button. Its text colour, fill and 1dp outline come from either a selected
 * or an unselected colour set, chosen by the selected flag. A new rounded background drawable is
 * built on every apply. Clicks go to the button itself, and Params overrides the click-listener
 * setter only so that configuration calls keep chaining.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.ui.ViewUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ClickActionListener;

//UI Block: list row made of one wide button, filled with its selected colours when selected
public class UIBlockListItemWithSelectableButton extends AbstractUIB<UIBlockListItemWithSelectableButton.Params> {
	
	/**
	 * Corner radius in dip, converted with the display density on each apply.
	 */
	private static final int BUTTON_CORNER_RADIUS_DIP = 8;
	
	private TextView button;
	
	UIBlockListItemWithSelectableButton(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_list_item_with_selectable_button;
	}
	
	@Override
	protected void initView(View view) {
		button = view.findViewById(R.id.component_ui_block_list_item_with_selectable_button_button);
	}
	
	@NonNull
	@Override
	View getOnClickListenerTargetView() {
		return button;
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		button.setText(params.buttonText);
		// Also marks the view itself as selected, in addition to the colours set explicitly below.
		button.setSelected(params.selected);
		button.setTextColor(params.selected ? params.selectedTextColor : params.unselectedTextColor);
		
		// Built afresh on every apply, so nothing from the previous selection state carries over.
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(ViewUtils.dpToPx(context, BUTTON_CORNER_RADIUS_DIP));
		background.setColor(params.selected ? params.selectedBGColor : params.unselectedBGColor);
		// Selected: the outline takes the fill colour and blends into it. Unselected: it takes the
		// unselected text colour and draws a visible border. At density 2.0 the 1dp width rounds
		// to 2 px.
		background.setStroke(Math.round(ViewUtils.dpToPx(context, 1)), params.selected ? params.selectedBGColor : params.unselectedTextColor);
		button.setBackground(background);
	}
	
	public static class Params extends AbstractUIBParams<UIBlockListItemWithSelectableButton> {
		
		@Nullable String buttonText;
		boolean selected;
		/**
		 * All four colours default to 0, which is fully transparent. A button whose colours are
		 * never set therefore draws invisible text, fill and outline.
		 */
		@ColorInt int selectedTextColor;
		@ColorInt int unselectedTextColor;
		@ColorInt int selectedBGColor;
		@ColorInt int unselectedBGColor;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setButtonText(@Nullable String buttonText) {
			this.buttonText = buttonText;
			return this;
		}
		
		public Params setSelected(boolean selected) {
			this.selected = selected;
			return this;
		}
		
		public Params setSelectedTextColor(@ColorInt int selectedTextColor) {
			this.selectedTextColor = selectedTextColor;
			return this;
		}
		
		public Params setUnselectedTextColor(@ColorInt int unselectedTextColor) {
			this.unselectedTextColor = unselectedTextColor;
			return this;
		}
		
		public Params setSelectedBGColor(@ColorInt int selectedBGColor) {
			this.selectedBGColor = selectedBGColor;
			return this;
		}
		
		public Params setUnselectedBGColor(@ColorInt int unselectedBGColor) {
			this.unselectedBGColor = unselectedBGColor;
			return this;
		}
		
		/**
		 * Overridden only to return Params, so click setup chains with the other setters.
		 */
		@Override
		public Params setOnClickListener(@Nullable ClickActionListener onClickListener) {
			super.setOnClickListener(onClickListener);
			return this;
		}
	}
	
}
