/*
 * A row block that pairs a thumbnail image with a base row view showing title and description
 * text. initView binds both child views from subclass-supplied ids. applyParams passes the image
 * params to the thumbnail, places the thumbnail with the chosen gravity, then passes the text
 * params to the row. The nested Params builder holds one params object per child plus the image
 * gravity; its setters forward to the matching child params and return this for chaining. Its
 * constructor sets defaults for background and text margins that callers or subclasses can
 * overwrite afterwards.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.FontManager.FontWeight;
import app.ui.ImageHelper.ImageSource;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.cache.item.ItemRef;

//abstract UI Block: image row item
public abstract class AbstractUIBImageRowItem<P extends AbstractUIBImageRowItem.Params> extends AbstractUIB<P> {
	
	private UIBVThumbImage thumbImage;
	private UIBVBaseRowItem baseRowItem;
	
	AbstractUIBImageRowItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected void initView(View view) {
		// Both ids must resolve in the inflated layout, because applyParams uses the two fields
		// without a null check.
		thumbImage = view.findViewById(getThumbImageUIBVResId());
		baseRowItem = view.findViewById(getBaseRowItemUIBVResId());
	}

	protected abstract int getThumbImageUIBVResId();
	
	protected abstract int getBaseRowItemUIBVResId();
	
	@Override
	protected void applyParams(@NonNull P params) {
		super.applyParams(params);
		thumbImage.setParams(params.thumbImageParams);
        // The gravity lives on the thumbnail's layout params, so the value set depends on the type
        // of parent it sits in.
        ViewGroup.LayoutParams layoutParams = thumbImage.getLayoutParams();
        // Only LinearLayout and FrameLayout parents are handled; under any other parent type
        // imageGravity has no effect. For example, setImageGravity(Gravity.TOP) inside a
        // LinearLayout row pins the thumbnail to the top instead of the default CENTER.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = params.imageGravity;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = params.imageGravity;
        }
		// The text row is configured last, after the thumbnail and its placement.
		baseRowItem.setParams(params.baseRowItemParams);
	}
	
	public static class Params<B extends AbstractUIBImageRowItem> extends AbstractUIBParams<B> {
		
		@NonNull
		final UIBThumbImage.Params thumbImageParams;
		@NonNull
		final UIBBaseRowItem.Params baseRowItemParams;
		
		/**
		 * Kept on the outer params rather than the thumbnail params because it is applied to the
		 * thumbnail's layout params, not to the thumbnail itself.
		 */
		int imageGravity = Gravity.CENTER;

		public Params(@NonNull Context context) {
			super(context);
			// The outer block is white and the inner row transparent, so one white background
			// shows behind both image and text.
			setBackgroundColor(Color.WHITE);
			thumbImageParams = new UIBThumbImage.Params(context);
			baseRowItemParams = new UIBBaseRowItem.Params(context);
			baseRowItemParams.setBackgroundColor(Color.TRANSPARENT);
			// The text row starts flush against the thumbnail with no left margin and keeps a 16
			// dip gap on the right; these are defaults that later setters or subclass constructors
			// may replace.
			baseRowItemParams.setMarginLeftDip(0);
			baseRowItemParams.setMarginRightDip(16);
		}
		
		public Params applyFaintTitleStyle() {
			baseRowItemParams.applyFaintTitleStyle();
			return this;
		}
		
		/**
		 * @see UIBThumbImage.Params#setImage(ImageSource)
		 */
		public Params setImage(@Nullable ImageSource image) {
			thumbImageParams.setImage(image);
			return this;
		}

		/**
		 * Stored here and only read in applyParams; pass a Gravity constant such as Gravity.TOP or
		 * Gravity.CENTER.
		 */
		public Params setImageGravity(int imageGravity) {
            this.imageGravity = imageGravity;
            return this;
        }

		/**
		 * @see UIBThumbImage.Params#setImageScaleType(ScaleType)
		 */
		public Params setImageScaleType(@NonNull ScaleType imageScaleType) {
			thumbImageParams.setImageScaleType(imageScaleType);
			return this;
		}
		
		/**
		 * @see UIBThumbImage.Params#setImageMarginTopDip(Integer)
		 */
		public Params setImageMarginTopDip(@Nullable Integer topMarginDips) {
			thumbImageParams.setImageMarginTopDip(topMarginDips);
			return this;
		}

		/**
		 * @see UIBThumbImage.Params#setImageMarginLeftDip(Integer)
		 */
		public Params setImageMarginLeftDip(@Nullable Integer leftMarginDips) {
			thumbImageParams.setImageMarginLeftDip(leftMarginDips);
			return this;
		}

		/**
		 * @see UIBThumbImage.Params#setImageMarginRightDip(Integer)
		 */
		public Params setImageMarginRightDip(@Nullable Integer rightMarginDips) {
			thumbImageParams.setImageMarginRightDip(rightMarginDips);
			return this;
		}
		
		/**
		 * @see UIBThumbImage.Params#setImageMarginBottomDip(Integer)
		 */
		public Params setImageMarginBottomDip(@Nullable Integer bottomMarginDips) {
			thumbImageParams.setImageMarginBottomDip(bottomMarginDips);
			return this;
		}
		
		/**
		 * @see UIBThumbImage.Params#setTargetImageDimensionDip(Integer)
		 */
		public Params setTargetImageDimensionDip(@Nullable Integer targetImageDimension) {
			// Forwarded to the thumbnail params, which decide how the dip value is turned into the
			// image size.
			thumbImageParams.setTargetImageDimensionDip(targetImageDimension);
			return this;
		}

		/**
		 * @see UIBThumbImage.Params#setHasImageOutline(boolean)
		 */
		public Params setHasImageOutline(boolean hasImageOutline) {
			thumbImageParams.setHasImageOutline(hasImageOutline);
			return this;
		}

		/**
		 * @see UIBThumbImage.Params#setTargetImageRoundingRadius(Float)
		 */
		public Params setTargetImageRoundingRadius(@Nullable Float targetImageRoundingRadius) {
			// Two forms of the rounding radius are exposed, one as a raw Float and one in dip;
			// both go to the thumbnail params, which decide how they combine.
			thumbImageParams.setTargetImageRoundingRadius(targetImageRoundingRadius);
			return this;
		}

		/**
		 * @see UIBThumbImage.Params#setTargetImageRoundingRadiusDip(Integer)
		 */
		public Params setTargetImageRoundingRadiusDip(@Nullable Integer targetImageRoundingRadiusDip) {
			thumbImageParams.setTargetImageRoundingRadiusDip(targetImageRoundingRadiusDip);
			return this;
		}

		/**
		 * @see UIBThumbImage.Params#setHasCircularImage(boolean)
		 */
		public Params setHasCircularImage(boolean hasCircularImage) {
			// Forwarded as is; how a circular image interacts with the rounding radius is decided
			// by the thumbnail params.
			thumbImageParams.setHasCircularImage(hasCircularImage);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setTitle(String)
		 */
		public Params setTitle(@Nullable String title) {
			// Title and description setters from here on go to the text row params; string and
			// resource-id overloads both exist.
			baseRowItemParams.setTitle(title);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setTitle(Integer)
		 */
		public Params setTitle(@Nullable Integer titleStringResId) {
			baseRowItemParams.setTitle(titleStringResId);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setTitleMaxLines(int)
		 */
		public Params setTitleMaxLines(int titleMaxLines) {
			baseRowItemParams.setTitleMaxLines(titleMaxLines);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setTitleTextSizeSP(Float)
		 */
		public Params setTitleTextSizeSP(@Nullable Float titleTextSizeSP) {
			baseRowItemParams.setTitleTextSizeSP(titleTextSizeSP);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setTitleTextStyle(FontWeight)
		 */
		public Params setTitleTextStyle(@NonNull FontWeight titleTextStyle) {
			baseRowItemParams.setTitleTextStyle(titleTextStyle);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setDescription(String)
		 */
		public Params setDescription(@Nullable String description) {
			baseRowItemParams.setDescription(description);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setDescription(Integer)
		 */
		public Params setDescription(@Nullable Integer descriptionStringResId) {
			baseRowItemParams.setDescription(descriptionStringResId);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setDescriptionMaxLines(int)
		 */
		public Params setDescriptionMaxLines(int descriptionMaxLines) {
			baseRowItemParams.setDescriptionMaxLines(descriptionMaxLines);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setDescriptionTextSizeSP(Float)
		 */
		public Params setDescriptionTextSizeSP(@Nullable Float descriptionTextSizeSP) {
			baseRowItemParams.setDescriptionTextSizeSP(descriptionTextSizeSP);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setDescriptionTextLinksClickable(boolean)
		 */
		public Params setDescriptionTextLinksClickable(boolean descriptionTextLinksClickable) {
			baseRowItemParams.setDescriptionTextLinksClickable(descriptionTextLinksClickable);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setDescriptionLinkClickActionParams(ItemRef)
		 */
		public Params setDescriptionLinkClickActionParams(@Nullable ItemRef descriptionLinkClickActionParams) {
			// The ItemRef is handed to the text row params, which use it when a link in the
			// description is clicked.
			baseRowItemParams.setDescriptionLinkClickActionParams(descriptionLinkClickActionParams);
			return this;
		}

	}
	
}
