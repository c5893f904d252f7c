/*
 * Displays a radio button whose checked state comes only from Params.selected, which defaults to
 * false. applyParams copies that value onto the button found in initView.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.RERadioButton;

public class UIBRadioButton extends AbstractUIB<UIBRadioButton.Params> {
	
	public static final class Params extends AbstractUIBParams<UIBRadioButton> {
		
		boolean selected;

		public Params(@NonNull final Context context) {
			super(context);
		}
		
		public Params setSelected(boolean selected) {
			this.selected = selected;
			return this;
		}
	}
	
	private RERadioButton mRadioButton;

	UIBRadioButton(@NonNull final Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		mRadioButton.setChecked(params.selected);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_radio_button;
	}

	@Override
	protected void initView(View v) {
		mRadioButton = v.findViewById(R.id.component_ui_block_radio_button);
		// The radio button only displays the state; it does not take input itself
		mRadioButton.setClickable(false);
		// Long presses and focus are turned off as well, so the checked state changes only through
		// applyParams.
		mRadioButton.setLongClickable(false);
		mRadioButton.setFocusable(false);
	}
}
