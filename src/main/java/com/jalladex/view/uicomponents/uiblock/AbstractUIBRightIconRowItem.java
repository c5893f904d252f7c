/*
 * The right-icon variant of the icon row block: it supplies the layout and the two child view ids
 * for this variant, and its Params constructor removes the text row's right margin.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//abstract UI Block: right icon row item
public class AbstractUIBRightIconRowItem<P extends AbstractUIBRightIconRowItem.Params> extends AbstractUIBIconRowItem<P> {
	
	AbstractUIBRightIconRowItem(@NonNull Context context) {
		super(context);
	}

	@Override
	@IdRes
	protected int getThumbIconViewResId() {
		// These ids must exist in the layout returned by getLayoutResId, since the superclass's
		// initView looks both up in it.
		return R.id.component_ui_block_right_icon_row_item_icon;
	}
	
	@Override
	@IdRes
	protected int getBaseRowViewResId() {
		return R.id.component_ui_block_right_icon_row_item__base;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_right_icon_row_item;
	}

	public static abstract class Params<B extends AbstractUIBRightIconRowItem> extends AbstractUIBIconRowItem.Params<B> {
		
		public Params(@NonNull Context context) {
			super(context);
			// Runs after the parent Params constructor, so this right margin of 0 replaces
			// whatever the base row params held before.
			baseRowItemParams.setMarginRightDip(0);
		}
		
	}
	
}
