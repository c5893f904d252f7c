/*
 * Combines a base row item and a radio button into one row. Params owns one params object per
 * child, and its setters forward the title and the selection into them. applyParams then hands
 * each params object to the matching child view found in initView.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

public class UIBRowItemRadio extends AbstractUIB<UIBRowItemRadio.Params> {
	
	public static final class Params extends AbstractUIBParams<UIBRowItemRadio> {
		
		@NonNull final UIBBaseRowItem.Params baseRowItemParams;
		@NonNull final UIBRadioButton.Params radioButtonParams;

		public Params(@NonNull final Context context) {
			super(context);
			// The outer row is white and the base row item is transparent, so the white shows
			// through behind the title.
			setBackgroundColor(Color.WHITE);
			
			baseRowItemParams = new UIBBaseRowItem.Params(context);
			baseRowItemParams.setBackgroundColor(Color.TRANSPARENT);
			radioButtonParams = new UIBRadioButton.Params(context);
		}
		
		public Params setSelected(boolean selected) {
			radioButtonParams.setSelected(selected);
			return this;
		}
		
		public Params setTitle(final @Nullable String title) {
			baseRowItemParams.setTitle(title);
			return this;
		}
	}
	
	private UIBVBaseRowItem mBaseRowItem;
	private UIBVRadioButton mRadioButton;

	UIBRowItemRadio(@NonNull final Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		mBaseRowItem.setParams(params.baseRowItemParams);
		mRadioButton.setParams(params.radioButtonParams);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_row_item_radio;
	}

	@Override
	protected void initView(View v) {
		mBaseRowItem = v.findViewById(R.id.component_ui_block_row_item_radio_base);
		mRadioButton = v.findViewById(R.id.component_ui_block_row_item_radio_button);
	}
}
