/*
 * Binds the icon row item to a left-icon layout: the three overrides supply the layout, icon view
 * and base row view resource ids, and Params clears the base row's left margin.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//abstract UI Block: left icon row item
public class AbstractUIBLeftIconRowItem<P extends AbstractUIBLeftIconRowItem.Params> extends AbstractUIBIconRowItem<P> {
	
	AbstractUIBLeftIconRowItem(@NonNull Context context) {
		super(context);
	}

	@Override
	@IdRes
	protected int getThumbIconViewResId() {
		return R.id.component_ui_block_left_icon_row_item_icon;
	}
	
	@Override
	@IdRes
	protected int getBaseRowViewResId() {
		return R.id.component_ui_block_left_icon_row_item_base;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_left_icon_row_item;
	}
	
	public static abstract class Params<B extends AbstractUIBLeftIconRowItem> extends AbstractUIBIconRowItem.Params<B> {
		
		public Params(@NonNull Context context) {
			super(context);
			// This runs after the superclass constructor, so this zero left margin replaces any
			// margin that constructor set.
			baseRowItemParams.setMarginLeftDip(0);
		}
		
	}
	
}
