/*
 * Blank spacer between two sections of a list; its size and colour come from the layout, so
 * initView looks up no views.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//UI Block: empty space between two sections of a list
public class UIBListEmptySection extends AbstractUIB<UIBListEmptySection.Params> {
	
	UIBListEmptySection(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_list_empty_section;
	}
	
	/**
	 * Left empty: nothing in this layout changes with the params.
	 */
	@Override
	protected void initView(View view) {
	}
	
	public static class Params extends AbstractUIBParams<UIBListEmptySection> {
		
		public Params(@NonNull Context context) {
			super(context);
		}
	}
	
}
