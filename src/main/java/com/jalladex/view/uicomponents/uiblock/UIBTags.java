/*
 * Shows a titled line of tags, given as one ready-made string, and hides itself when that string
 * is null or empty. Params takes the title as a string resource id and the content as text.
 * applyParams writes them into the two views found in the layout.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.utils.CoreUtils;

//UI Block: titled list of tags ("a, b, c"); hidden when there are none
public class UIBTags extends AbstractUIB<UIBTags.Params> {
	
	private TextView titleTextView;
	private TextView contentTextView;
	
	UIBTags(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_tags;
	}
	
	@Override
	protected void initView(View view) {
		titleTextView = view.findViewById(R.id.component_ui_block_tags_title_textview);
		contentTextView = view.findViewById(R.id.component_ui_block_tags_content_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// The early return skips filling the views, so a hidden block keeps whatever text it
		// showed before.
		if (CoreUtils.isEmpty(params.contentText)) {
			setVisible(false);
			return;
		}
		setVisible(true);
		// Only the resource id is passed and the string argument is null, so the title cannot come
		// from a literal.
		setTextViewText(titleTextView, params.titleResId, null);
		contentTextView.setText(params.contentText);
	}
	
	public static class Params extends AbstractUIBParams<UIBTags> {
		
		@Nullable @StringRes Integer titleResId;
		@Nullable String contentText;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		/**
		 * Takes a string resource id, not text.
		 */
		public Params setTitle(@Nullable @StringRes Integer titleResId) {
			this.titleResId = titleResId;
			return this;
		}
		
		public Params setContentText(@Nullable String contentText) {
			this.contentText = contentText;
			return this;
		}
	}
	
}
