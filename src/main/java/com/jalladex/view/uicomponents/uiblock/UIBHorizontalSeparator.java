/*
 * Thin separator whose look comes entirely from its layout; it has no views to update and no
 * params beyond the base ones.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//UI Block: thin horizontal line between two blocks
public class UIBHorizontalSeparator extends AbstractUIB<UIBHorizontalSeparator.Params> {
	
	UIBHorizontalSeparator(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_horizontal_separator;
	}
	
	/**
	 * Left empty: there is no view in this layout that applyParams changes.
	 */
	@Override
	protected void initView(View view) {
	}
	
	public static class Params extends AbstractUIBParams<UIBHorizontalSeparator> {
		
		public Params(@NonNull Context context) {
			super(context);
		}
	}
	
}
