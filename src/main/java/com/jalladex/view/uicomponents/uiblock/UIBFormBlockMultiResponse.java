/*
 * Shows the answer to a multiple choice form block as text, using the layout and text view named
 * here with the text handling of AbstractUIBText.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//UI Block: answer of a multiple choice form block (the chosen options)
public class UIBFormBlockMultiResponse extends AbstractUIBText<UIBFormBlockMultiResponse.Params> {
	
	UIBFormBlockMultiResponse(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_form_block_multi_response;
	}
	
	@Override
	protected int getContentTextViewId() {
		return R.id.component_ui_block_form_block_multi_response_textview;
	}
	
	public static class Params extends AbstractUIBText.Params<UIBFormBlockMultiResponse> {
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		/**
		 * Named setter for the answer text that only forwards to setText, so the two have the same
		 * effect.
		 */
		public Params setFormBlockResponseAnswerText(@NonNull String answerText) {
			setText(answerText);
			return this;
		}
	}
	
}
