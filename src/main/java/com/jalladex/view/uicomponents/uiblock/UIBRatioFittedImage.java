/*
 * Shows a web image inside a frame that keeps a given display ratio, with alignment and padding,
 * and by default opens the image full screen when tapped. Params collects the image source, ratio,
 * gravity and padding, and each padding setter turns its dip value into pixels as it runs.
 * applyParams pushes the ratio to the container and the image to the image view, then sets the
 * image's gravity inside the container and the container's margins. Last, it attaches a
 * full-screen click listener if no other listener was given and the image has a URL.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ImageHelper;
import app.ui.ViewUtils;
import app.chat.AppController;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.DisplayRatioFittedFrameLayout;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.page.subpage.FullImageSubPage;

public class UIBRatioFittedImage extends AbstractUIB<UIBRatioFittedImage.Params> {
	
	public static class Params extends AbstractUIBParams<UIBRatioFittedImage> {
		
		@Nullable private ImageHelper.ImageSource image;
		@Nullable private Double      displayRatio;
		
		/**
		 * When setImageAlignment is never called, this default centres the image in its frame.
		 */
		private int imageAlignment = Gravity.CENTER;
		
		/**
		 * Stored in pixels. The Dip setters convert through ViewUtils.dpToPx with the Params
		 * context and round the result, so each value is fixed at the moment its setter runs.
		 */
		private int paddingTopPixels;
		private int paddingLeftPixels;
		private int paddingBottomPixels;
		private int paddingRightPixels;
		
		public Params(@NonNull final Context context) {
			super(context);
		}

		public Params setDisplayRatio(@Nullable Double displayRatio) {
			this.displayRatio = displayRatio;
			return this;
		}
		
		public Params setImage(@Nullable ImageHelper.ImageSource image) {
			this.image = image;
			return this;
		}
		
		public Params setImageAlignment(int imageAlignment) {
			this.imageAlignment = imageAlignment;
			return this;
		}
		
		public Params setImagePaddingBottomDip(int paddingBottomDip) {
			this.paddingBottomPixels = Math.round(ViewUtils.dpToPx(context, paddingBottomDip));
			return this;
		}
		
		public Params setImagePaddingLeftDip(int paddingLeftDip) {
			this.paddingLeftPixels = Math.round(ViewUtils.dpToPx(context, paddingLeftDip));
			return this;
		}
		
		public Params setImagePaddingRightDip(int paddingRightDip) {
			this.paddingRightPixels = Math.round(ViewUtils.dpToPx(context, paddingRightDip));
			return this;
		}
		
		public Params setImagePaddingTopDip(int paddingTopDip) {
			this.paddingTopPixels = Math.round(ViewUtils.dpToPx(context, paddingTopDip));
			return this;
		}
	}
	
	private DisplayRatioFittedFrameLayout imageViewContainer;
	private WebImageView imageView;
	
	public UIBRatioFittedImage(@NonNull Context context) {
		super(context);
	}
	
	/**
	 * Sets the image view's gravity within its FrameLayout parent; with any other type of layout
	 * params, nothing changes.
	 */
	private void applyImageAlignment(@NonNull Params params) {
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams paramsFrame = (FrameLayout.LayoutParams) layoutParams;
		paramsFrame.gravity = params.imageAlignment;
		imageView.setLayoutParams(paramsFrame);
	}
	
	/**
	 * The padding values become margins on the ratio container, not padding inside it, so the
	 * whole fitted frame is inset.
	 */
	private void applyImagePadding(@NonNull Params params) {
		ViewGroup.LayoutParams layoutParams = imageViewContainer.getLayoutParams();
		if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams paramsFrame = (FrameLayout.LayoutParams) layoutParams;
		paramsFrame.leftMargin   = params.paddingLeftPixels;
		paramsFrame.topMargin    = params.paddingTopPixels;
		paramsFrame.rightMargin  = params.paddingRightPixels;
		paramsFrame.bottomMargin = params.paddingBottomPixels;
		imageViewContainer.setLayoutParams(paramsFrame);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		final ImageHelper.ImageSource image = params.image;
		
		imageViewContainer.setDisplayRatio(params.displayRatio);
		imageView.setImage(image);
		
		applyImageAlignment(params);
		applyImagePadding(params);
		
		// A listener the caller supplied always wins. The full-screen listener is attached only
		// when none is set and the image has a non-empty URL.
		if (params.onClickListener == null && image != null && !CoreUtils.isEmpty(image.url)) {
			// IMAGE_FULLSCREEN_CLICK is passed as the listener's analytics event. onClickImpl
			// opens a FullImageSubPage for the captured image URL when an AppController exists,
			// and it calls runDefaultAction in either case.
			setOnClickListener(new ClickActionListener(AnalyticsEvent.IMAGE_FULLSCREEN_CLICK) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					AppController appController = AppController.getInstance(UIBRatioFittedImage.this.context);
					if (appController != null) {
						appController.getMainView().openPage(new FullImageSubPage(appController.getMainView(), image.url));
					}
					callback.runDefaultAction();
				}
			});
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_squared_image;
	}
	
	@Override
	protected void initView(View v) {
		imageViewContainer = v.findViewById(R.id.ui_block_squared_image_imageview_container);
		imageView          = v.findViewById(R.id.ui_block_squared_image_imageview);
	}

}
