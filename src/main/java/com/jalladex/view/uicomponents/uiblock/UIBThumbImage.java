/*
 * Shows a row's thumbnail from an image source and hides it when there is no image. Size, spacing,
 * rounding and outline all come from Params. applyParams first resizes the image view and sets its
 * margins, then sets rounding and outline on its inner rounded view, then the scale type and the
 * image. Params default to a 40 dip square with 12 dip top and bottom margins, 16 dip side
 * margins, center crop, an outline and a transparent background.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ImageHelper.ImageSource;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.RoundedImageView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundedImageView;

//UI Block: thumbnail image of a row
public class UIBThumbImage extends AbstractUIB<UIBThumbImage.Params> {
	
	private WebRoundedImageView imageView;
	
	UIBThumbImage(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_thumb_image;
	}
	
	@Override
	protected void initView(View view) {
		imageView = view.findViewById(R.id.component_ui_block_thumb_image_imageview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// The cast requires the image view's layout params to be margin layout params from its
		// parent in the layout; anything else throws ClassCastException.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
		// Width and height come from one value, so the image is always square.
		layoutParams.width = layoutParams.height = dipToPx(params.targetImageDimensionDip);
		layoutParams.topMargin = dipToPx(params.imageMarginTopDip);
		layoutParams.leftMargin = dipToPx(params.imageMarginLeftDip);
		layoutParams.rightMargin = dipToPx(params.imageMarginRightDip);
		layoutParams.bottomMargin = dipToPx(params.imageMarginBottomDip);
		imageView.setLayoutParams(layoutParams);
		
		final RoundedImageView roundedImageView = imageView.getImageView();
		// Rounding uses the first option that applies: circular, then a radius passed unconverted,
		// then a radius in dip. With none set, the dip radius falls back to 0.
		if (params.hasCircularImage) {
			// Null is the radius this block passes for a circular image.
			roundedImageView.setTargetRadius(null);
		}
		else if (params.targetImageRoundingRadius != null) {
			roundedImageView.setTargetRadius(params.targetImageRoundingRadius);
		}
		else {
			roundedImageView.setTargetRadius(ViewUtils.dpToPx(context, params.targetImageRoundingRadiusDip == null ? 0 : params.targetImageRoundingRadiusDip));
		}
		// With the outline on, its color comes from a color resource and its width is 1 dip. With
		// it off, the color is null and the width is 0.
		roundedImageView.setOutlineColor(params.hasImageOutline ? ViewUtils.getColorRes(context, R.color.ui_block_image_outline_color) : null);
		roundedImageView.setOutlineWidthDip(params.hasImageOutline ? 1 : 0);
		
		imageView.setScaleType(params.imageScaleType);
		imageView.setImage(params.image);
		// A GONE view takes no space, margins included, so a missing image leaves no blank gap.
		imageView.setVisibility(params.image == null ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Null counts as 0 and the result is rounded to whole pixels, so every dip field may be left
	 * null.
	 */
	private int dipToPx(@Nullable Integer dip) {
		return Math.round(ViewUtils.dpToPx(context, dip == null ? 0 : dip));
	}
	
	public static class Params extends AbstractUIBParams<UIBThumbImage> {
		
		@Nullable ImageSource image;
		/**
		 * Center crop scales the image to fill the square and cuts off whatever overflows.
		 */
		@NonNull ScaleType imageScaleType = ScaleType.CENTER_CROP;
		@Nullable Integer imageMarginTopDip = 12;
		@Nullable Integer imageMarginLeftDip = 16;
		@Nullable Integer imageMarginRightDip = 16;
		@Nullable Integer imageMarginBottomDip = 12;
		@Nullable Integer targetImageDimensionDip = 40;
		/**
		 * Defaults to true, so callers must turn the outline off explicitly.
		 */
		boolean hasImageOutline = true;
		/**
		 * Passed to the rounded view as is, without dip conversion. It is used only when
		 * hasCircularImage is false, and it takes priority over targetImageRoundingRadiusDip.
		 */
		@Nullable Float targetImageRoundingRadius;
		@Nullable Integer targetImageRoundingRadiusDip;
		/**
		 * When true, overrides both radius fields.
		 */
		boolean hasCircularImage;
		
		public Params(@NonNull Context context) {
			super(context);
			setBackgroundColor(Color.TRANSPARENT);
		}
		
		public Params setImage(@Nullable ImageSource image) {
			this.image = image;
			return this;
		}
		
		public Params setImageScaleType(@NonNull ScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
			return this;
		}
		
		public Params setImageMarginTopDip(@Nullable Integer imageMarginTopDip) {
			this.imageMarginTopDip = imageMarginTopDip;
			return this;
		}
		
		public Params setImageMarginLeftDip(@Nullable Integer imageMarginLeftDip) {
			this.imageMarginLeftDip = imageMarginLeftDip;
			return this;
		}
		
		public Params setImageMarginRightDip(@Nullable Integer imageMarginRightDip) {
			this.imageMarginRightDip = imageMarginRightDip;
			return this;
		}
		
		public Params setImageMarginBottomDip(@Nullable Integer imageMarginBottomDip) {
			this.imageMarginBottomDip = imageMarginBottomDip;
			return this;
		}
		
		public Params setTargetImageDimensionDip(@Nullable Integer targetImageDimensionDip) {
			this.targetImageDimensionDip = targetImageDimensionDip;
			return this;
		}
		
		public Params setHasImageOutline(boolean hasImageOutline) {
			this.hasImageOutline = hasImageOutline;
			return this;
		}
		
		public Params setTargetImageRoundingRadius(@Nullable Float targetImageRoundingRadius) {
			this.targetImageRoundingRadius = targetImageRoundingRadius;
			return this;
		}
		
		public Params setTargetImageRoundingRadiusDip(@Nullable Integer targetImageRoundingRadiusDip) {
			this.targetImageRoundingRadiusDip = targetImageRoundingRadiusDip;
			return this;
		}
		
		public Params setHasCircularImage(boolean hasCircularImage) {
			this.hasCircularImage = hasCircularImage;
			return this;
		}
	}
	
}
