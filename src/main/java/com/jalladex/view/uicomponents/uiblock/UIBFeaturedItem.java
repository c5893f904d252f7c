/*
 * Card with an image taken from a URL, a title and an optional hint, filled from Params by
 * applyParams. UIBFeaturedItems creates one card per entry in its list and gives it a fixed width
 * through layout params, so this class sets no width of its own.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;

//UI Block: card of a featured item (image, title and hint), shown by UIBFeaturedItems
public class UIBFeaturedItem extends AbstractUIB<UIBFeaturedItem.Params> {
	
	private WebImageView imageView;
	private TextView titleTextView;
	private TextView hintTextView;
	
	UIBFeaturedItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_featured_item;
	}
	
	@Override
	protected void initView(View view) {
		imageView = view.findViewById(R.id.component_ui_block_featured_item_imageview);
		titleTextView = view.findViewById(R.id.component_ui_block_featured_item_title_textview);
		hintTextView = view.findViewById(R.id.component_ui_block_featured_item_hint_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// The URL is passed straight to the WebImageView. The title is set as it is, while the
		// hint goes through the visibility-aware helper.
		imageView.setBitmapUrl(params.imageURL);
		titleTextView.setText(params.titleText);
		setTextViewTextWithVisibily(hintTextView, params.hintText);
	}
	
	public static class Params extends AbstractUIBParams<UIBFeaturedItem> {
		
		@Nullable String imageURL;
		@Nullable String titleText;
		@Nullable String hintText;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setImageURL(@Nullable String imageURL) {
			this.imageURL = imageURL;
			return this;
		}
		
		public Params setTitleText(@Nullable String titleText) {
			this.titleText = titleText;
			return this;
		}
		
		public Params setHintText(@Nullable String hintText) {
			this.hintText = hintText;
			return this;
		}
		
		/**
		 * Overridden only to narrow the return type to this Params, so the click listener can be
		 * set in the same setter chain as the texts.
		 */
		@Override
		public Params setOnClickListener(@Nullable ClickActionListener onClickListener) {
			super.setOnClickListener(onClickListener);
			return this;
		}
	}
	
}
