/*
 * Banner showing an image from a URL with a title over it; applyParams decides the layout from
 * which of the two strings are non-empty. When both are empty it hides the whole block and returns
 * early. Otherwise the block is shown, the image view is hidden when there is no URL, and the
 * title goes through the visibility-aware text helper.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.utils.CoreUtils;

//UI Block: wide image at the top of a page, with an optional title over it; the title alone without an image, hidden without either
public class UIBImageBanner extends AbstractUIB<UIBImageBanner.Params> {
	
	private WebImageView imageView;
	private TextView titleTextView;
	
	UIBImageBanner(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_image_banner;
	}
	
	@Override
	protected void initView(View view) {
		imageView = view.findViewById(R.id.component_ui_block_image_banner_imageview);
		titleTextView = view.findViewById(R.id.component_ui_block_image_banner_title_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		if (CoreUtils.isEmpty(params.imageUrl) && CoreUtils.isEmpty(params.titleText)) {
			setVisible(false);
			return;
		}
		// This is needed because a block hidden by an earlier apply would otherwise stay hidden
		// after new params that have content.
		setVisible(true);
		imageView.setVisibility(CoreUtils.isEmpty(params.imageUrl) ? View.GONE : View.VISIBLE);
		imageView.setBitmapUrl(params.imageUrl);
		setTextViewTextWithVisibily(titleTextView, params.titleText);
	}
	
	public static class Params extends AbstractUIBParams<UIBImageBanner> {
		
		@Nullable String imageUrl;
		@Nullable String titleText;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setImageUrl(@Nullable String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}
		
		public Params setTitleText(@Nullable String titleText) {
			this.titleText = titleText;
			return this;
		}
	}
	
}
