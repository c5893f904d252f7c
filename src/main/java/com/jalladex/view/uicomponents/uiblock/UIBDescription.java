/*
 * Text paragraph block whose behaviour lives in AbstractUIBText; this class only names the layout
 * to inflate and the id of the text view that receives the Params text.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//UI Block: paragraph of text (links clickable)
public class UIBDescription extends AbstractUIBText<UIBDescription.Params> {
	
	UIBDescription(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_description;
	}
	
	@Override
	protected int getContentTextViewId() {
		return R.id.component_ui_block_description_textview;
	}
	
	public static class Params extends AbstractUIBText.Params<UIBDescription> {
		
		public Params(@NonNull Context context) {
			super(context);
		}
	}
	
}
