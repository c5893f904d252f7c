/*
 * Row that wraps an image row item and adds a switch showing an on or off state. Params owns a
 * nested UIBImageRowItem.Params, and the image, outline, title and description setters forward to
 * it. applyParams hands the nested params to the embedded row, then sets the switch's visibility,
 * checked and enabled state, and fades the whole row when disabled.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ImageHelper.ImageSource;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ClickActionListener;

//UI Block: image row item with a switch on its right (a setting turned on or off by clicking the row)
public class UIBListItemWithToggle extends AbstractUIB<UIBListItemWithToggle.Params> {
	
	/**
	 * Alpha of the whole row when disabled, so a disabled setting looks faded; enabled rows use
	 * full opacity.
	 */
	private static final float DISABLED_ALPHA = 0.4f;
	
	private UIBVImageRowItem imageRowItem;
	private CompoundButton toggle;
	
	UIBListItemWithToggle(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_list_item_with_toggle;
	}
	
	@Override
	protected void initView(View view) {
		imageRowItem = view.findViewById(R.id.component_ui_block_list_item_with_toggle_base);
		toggle = view.findViewById(R.id.component_ui_block_list_item_with_toggle_switch);
		// the toggle only shows the state: the row takes the clicks
		toggle.setClickable(false);
		// The switch is not focusable either, so focus and key presses go to the row rather than
		// to the switch.
		toggle.setFocusable(false);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		imageRowItem.setParams(params.imageRowItemParams);
		toggle.setVisibility(params.toggleVisible ? View.VISIBLE : View.GONE);
		toggle.setChecked(params.selected);
		toggle.setEnabled(params.enabled);
		// The alpha is set on every apply, so a row that becomes enabled again returns to full
		// opacity.
		getInflatedView().setAlpha(params.enabled ? 1f : DISABLED_ALPHA);
	}
	
	public static class Params extends AbstractUIBParams<UIBListItemWithToggle> {
		
		/**
		 * Created once in the constructor and kept for the life of the Params. The forwarding
		 * setters change it in place, so the same nested params go to the embedded row on every
		 * apply.
		 */
		@NonNull final UIBImageRowItem.Params imageRowItemParams;
		/**
		 * Defaults: enabled, switch visible, not selected.
		 */
		boolean enabled = true;
		boolean toggleVisible = true;
		boolean selected;
		
		public Params(@NonNull Context context) {
			super(context);
			imageRowItemParams = new UIBImageRowItem.Params(context);
			// Transparent, so the outer row's own background shows through the embedded row.
			imageRowItemParams.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
		
		public Params setEnabled(boolean enabled) {
			this.enabled = enabled;
			return this;
		}
		
		public Params setImage(@Nullable ImageSource image) {
			imageRowItemParams.setImage(image);
			return this;
		}
		
		public Params setHasImageOutline(boolean hasImageOutline) {
			imageRowItemParams.setHasImageOutline(hasImageOutline);
			return this;
		}
		
		public Params setTitle(@Nullable String title) {
			imageRowItemParams.setTitle(title);
			return this;
		}
		
		public Params setDescription(@Nullable String description) {
			imageRowItemParams.setDescription(description);
			return this;
		}
		
		public Params setToggleVisible(boolean toggleVisible) {
			this.toggleVisible = toggleVisible;
			return this;
		}
		
		public Params setSelected(boolean selected) {
			this.selected = selected;
			return this;
		}
		
		/**
		 * Overridden only to return this Params, so background and click setters fit in the same
		 * chain as the others.
		 */
		@Override
		public Params setBackgroundColor(@ColorInt int backgroundColor) {
			super.setBackgroundColor(backgroundColor);
			return this;
		}
		
		@Override
		public Params setOnClickListener(@Nullable ClickActionListener onClickListener) {
			super.setOnClickListener(onClickListener);
			return this;
		}
	}
	
}
