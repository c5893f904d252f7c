/*
 * Shows a section header for a list: a title, plus an action button on its right that appears only
 * when the button text is set. Callers fill a Params with chained setters, and applyParams copies
 * those values into the two views that initView finds in the layout named by getLayoutResId.
 * Hiding the button also removes its click listener, so a block reused with new Params never keeps
 * an earlier action.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ClickActionListener;

//UI Block: title of a section of a list, with an optional action button on its right ("View all")
public class UIBListSectionTitle extends AbstractUIB<UIBListSectionTitle.Params> {
	
	private TextView titleTextView;
	private TextView actionButton;
	
	UIBListSectionTitle(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_list_section_title;
	}
	
	@Override
	protected void initView(View view) {
		titleTextView = view.findViewById(R.id.component_ui_block_list_section_title_textview);
		actionButton = view.findViewById(R.id.component_ui_block_list_section_title_action_button);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// Both the resource id and the string are passed to setTextViewText. setTitleText clears
		// the id, but setTitleTextResId keeps an earlier string, so which one shows in that case
		// depends on that helper.
		setTextViewText(titleTextView, params.titleTextResId, params.titleText);
		
		// Visibility depends on the button text alone. An action set without a text is never
		// shown, while a text without an action shows a button whose listener is null.
		if (params.actionButtonText == null) {
			actionButton.setVisibility(View.GONE);
			actionButton.setOnClickListener(null);
		}
		else {
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(params.actionButtonText);
			actionButton.setOnClickListener(params.actionButtonAction);
		}
	}
	
	public static class Params extends AbstractUIBParams<UIBListSectionTitle> {
		
		@Nullable String titleText;
		@Nullable @StringRes Integer titleTextResId;
		/**
		 * A string resource id, not a literal, unlike the title, which also accepts a raw string.
		 */
		@Nullable @StringRes Integer actionButtonText;
		@Nullable ClickActionListener actionButtonAction;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setTitleText(@Nullable String titleText) {
			this.titleText = titleText;
			this.titleTextResId = null;
			return this;
		}
		
		public Params setTitleTextResId(@Nullable @StringRes Integer titleTextResId) {
			this.titleTextResId = titleTextResId;
			return this;
		}
		
		public Params setActionButtonText(@Nullable @StringRes Integer actionButtonText) {
			this.actionButtonText = actionButtonText;
			return this;
		}
		
		public Params setActionButtonAction(@Nullable ClickActionListener actionButtonAction) {
			this.actionButtonAction = actionButtonAction;
			return this;
		}
		
		/**
		 * Overridden only to return this subclass's Params, so the call can stay in a setter
		 * chain.
		 */
		@Override
		public Params setBackgroundColor(@ColorInt int backgroundColor) {
			super.setBackgroundColor(backgroundColor);
			return this;
		}
	}
	
}
