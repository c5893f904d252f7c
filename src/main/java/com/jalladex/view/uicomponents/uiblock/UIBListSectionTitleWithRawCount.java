/*
 * Shows a list section header with the section's item count beside the title. Params holds the
 * title, as a string or a string resource id, and the count. applyParams writes them into the two
 * text views that initView finds in the block's layout.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;

//UI Block: title of a section of a list, with the number of its items on its right
public class UIBListSectionTitleWithRawCount extends AbstractUIB<UIBListSectionTitleWithRawCount.Params> {
	
	private TextView titleTextView;
	private TextView countTextView;
	
	UIBListSectionTitleWithRawCount(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_list_section_title_with_raw_count;
	}
	
	@Override
	protected void initView(View view) {
		titleTextView = view.findViewById(R.id.component_ui_block_list_section_title_with_raw_count_title_textview);
		countTextView = view.findViewById(R.id.component_ui_block_list_section_title_with_raw_count_count_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		setTextViewText(titleTextView, params.titleTextResId, params.titleText);
		// The count is shown as plain decimal digits with no grouping, so 1200 reads "1200" and a
		// count that was never set reads "0".
		countTextView.setText(String.valueOf(params.count));
	}
	
	public static class Params extends AbstractUIBParams<UIBListSectionTitleWithRawCount> {
		
		@Nullable String titleText;
		@Nullable @StringRes Integer titleTextResId;
		/**
		 * Primitive, so it is 0 rather than null when setCount is never called.
		 */
		int count;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		/**
		 * Clears the resource id so that the literal string is the only title handed to
		 * setTextViewText.
		 */
		public Params setTitleText(@Nullable String titleText) {
			this.titleText = titleText;
			this.titleTextResId = null;
			return this;
		}
		
		public Params setTitleTextResId(@Nullable @StringRes Integer titleTextResId) {
			this.titleTextResId = titleTextResId;
			return this;
		}
		
		public Params setCount(int count) {
			this.count = count;
			return this;
		}
	}
	
}
