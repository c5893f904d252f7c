/*
 * A text block drawn in the title layout: it supplies only its layout and the id of the view that
 * shows the content, and all the text handling is inherited.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//UI Block: title of a page content
public class UIBTitle extends AbstractUIBText<UIBTitle.Params> {
	
	UIBTitle(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_title;
	}
	
	@Override
	protected int getContentTextViewId() {
		return R.id.component_ui_block_title_textview;
	}
	
	public static class Params extends AbstractUIBText.Params<UIBTitle> {
		
		public Params(@NonNull Context context) {
			super(context);
		}
	}
	
}
