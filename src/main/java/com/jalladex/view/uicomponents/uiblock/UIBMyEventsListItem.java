/*
 * Shows one row of an events list: category and date above a title and a description. Params
 * carries four optional strings and defaults to a white background. applyParams writes each string
 * into the text view that initView found in the block's layout.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

//UI Block: row of the user's events list (category and date above the title and description)
public class UIBMyEventsListItem extends AbstractUIB<UIBMyEventsListItem.Params> {
	
	private TextView categoryTextView;
	private TextView dateTextView;
	private TextView titleTextView;
	private TextView descriptionTextView;
	
	UIBMyEventsListItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_my_events_list_item;
	}
	
	@Override
	protected void initView(View view) {
		categoryTextView = view.findViewById(R.id.component_ui_block_my_events_list_item_category_textview);
		dateTextView = view.findViewById(R.id.component_ui_block_my_events_list_item_date_textview);
		titleTextView = view.findViewById(R.id.component_ui_block_my_events_list_item_title_textview);
		descriptionTextView = view.findViewById(R.id.component_ui_block_my_events_list_item_description_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// Category, date and description go through setTextViewTextWithVisibily, so their
		// visibility can follow whether a text is present.
		setTextViewTextWithVisibily(categoryTextView, params.categoryText);
		setTextViewTextWithVisibily(dateTextView, params.dateText);
		// The title is set directly, so its view stays in place even when the title is null and
		// shows empty text.
		titleTextView.setText(params.titleText);
		setTextViewTextWithVisibily(descriptionTextView, params.descriptionText);
	}
	
	public static class Params extends AbstractUIBParams<UIBMyEventsListItem> {
		
		@Nullable String categoryText;
		@Nullable String dateText;
		@Nullable String titleText;
		@Nullable String descriptionText;
		
		public Params(@NonNull Context context) {
			super(context);
			// Set in the constructor, so a caller can still change the background after creating
			// the Params.
			setBackgroundColor(Color.WHITE);
		}
		
		public Params setCategoryText(@Nullable String categoryText) {
			this.categoryText = categoryText;
			return this;
		}
		
		public Params setDateText(@Nullable String dateText) {
			this.dateText = dateText;
			return this;
		}
		
		public Params setTitleText(@Nullable String titleText) {
			this.titleText = titleText;
			return this;
		}
		
		public Params setDescriptionText(@Nullable String descriptionText) {
			this.descriptionText = descriptionText;
			return this;
		}
	}
	
}
