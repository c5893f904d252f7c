/*
 * Lays out an image row item inside a card whose width follows its parent. applyParams sets the
 * gravity, turns the requested margins into container padding minus the shadow inset, and computes
 * the width. The parent's measured width is only known after layout, so the width is computed
 * again whenever the block's size changes and whenever it is attached to a window. The width is
 * the parent's inner width, capped by the maximum card width and, if set, by a fixed width. Clicks
 * go to a dedicated click view rather than to the whole block.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ViewUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.ViewSizeObserver;

/**
 * The default card is centered, at most {@link #CARD_DISPLAY_MAX_WIDTH_DIP} dip wide, with margins of 16 dip left and right and 8 dip top and bottom.
 */
public abstract class AbstractUIBHorizontalCard<P extends AbstractUIBHorizontalCard.Params> extends AbstractUIBImageRowItem<P> {
	
	public static final int CARD_DISPLAY_MAX_WIDTH_DIP  = 500;
	public static final int CARD_SHADOW_PADDING_DIP     = 2;
	/**
	 * The 500 dip cap in rounded pixels, which is 1000 at density 2.
	 */
	private final        int cardContainerMaxWidthPixels;
	private final float cardShadowPaddingPixels;
	
	private View cardContainer;
	private View cardClickView;
	
	public AbstractUIBHorizontalCard(@NonNull final Context context) {
		super(context);
		cardShadowPaddingPixels = ViewUtils.dpToPx(context, CARD_SHADOW_PADDING_DIP);
		cardContainerMaxWidthPixels = Math.round(ViewUtils.dpToPx(context, CARD_DISPLAY_MAX_WIDTH_DIP));
	}
	
	@Nullable
	private View getRelevantSizeParentView() {
		return ViewUtils.findAncestorOfAny(getInflatedView(), false, HorizontalScrollView.class, View.class);
	}
	
	/**
	 * Padding in pixels after removing the card shadow padding.
	 */
	private int sanitizePadding(float paddingToRemoveDip) {
		// Callers pass the pixel margins stored in Params. For example, a 32 px margin minus a 4
		// px shadow gives 28 px of padding.
		return sanitizePaddingForCards(paddingToRemoveDip, cardShadowPaddingPixels);
	}
	
	/**
	 * Padding in pixels after removing the given shadow padding, never negative.
	 */
	public static int sanitizePaddingForCards(float paddingToRemovePixels, float shadowPaddingPixels) {
		// Rounding happens after the subtraction, and the result is clamped at 0. A 3 px margin
		// with a 4 px shadow gives 0.
		return Math.max(0, Math.round(paddingToRemovePixels - shadowPaddingPixels));
	}
	
	@UiThread
	private void updateCardContainerWidth() {
		final FrameLayout.LayoutParams cardContainerLP = ((FrameLayout.LayoutParams) cardContainer.getLayoutParams());
		// setLayoutParams is called only when the width actually changed, so size and attach
		// callbacks do not request a new layout every time.
		if (!updateCardContainerWidth(cardContainerLP, params)) return;
		cardContainer.setLayoutParams(cardContainerLP);
	}
	
	/**
	 * @return true if the width changed.
	 */
	private boolean updateCardContainerWidth(@NonNull final ViewGroup.MarginLayoutParams cardContainerLP, @Nullable final P params_) {
		final View relevantSizeParentView = getRelevantSizeParentView();
		// With no ancestor, or no params yet (such as a size change before setParams), the width
		// is left alone.
		if (relevantSizeParentView == null) return false;
		if (params_ == null) return false;
		
		final int viewWidthWithoutMargins = relevantSizeParentView.getMeasuredWidth()
		        - relevantSizeParentView.getPaddingLeft()
		        - relevantSizeParentView.getPaddingRight()
		        - cardContainerLP.leftMargin
		        - cardContainerLP.rightMargin;
		// Example: a parent measured at 1080 px with no padding or margins, a 1000 px cap and a
		// 600 px fixed width gives min(min(600, 1000), 1000) = 600. With no fixed width, the
		// result is 1000.
		int width = Math.min(viewWidthWithoutMargins, cardContainerMaxWidthPixels);
		
		final Integer fixedWidth = params_.cardFixedWidthPixels;
		if (fixedWidth != null) {
			width = Math.min(Math.min(fixedWidth, cardContainerMaxWidthPixels), width);
		}
		
		// Returning false here keeps updateCardContainerWidth() from reapplying unchanged layout
		// params.
		if (cardContainerLP.width == width) return false;
		
		cardContainerLP.width = width;
		return true;
	}
	
	@Override
	protected void applyParams(@NonNull final P params) {
		super.applyParams(params);
		
		final FrameLayout.LayoutParams cardContainerLP = ((FrameLayout.LayoutParams) cardContainer.getLayoutParams());
		
		// The requested margins become the container's padding minus the shadow padding. The
		// layout params' own margins are not changed here and are only subtracted in the width
		// calculation.
		cardContainerLP.gravity = params.cardGravity;
		cardContainer.setPadding(sanitizePadding(params.cardLeftMarginPixels),
		                         sanitizePadding(params.cardTopMarginPixels),
		                         sanitizePadding(params.cardRightMarginPixels),
		                         sanitizePadding(params.cardBottomMarginPixels));
		
		updateCardContainerWidth(cardContainerLP, params);
		
		// Layout params are always reapplied here, because the gravity may have changed even when
		// the width did not.
		cardContainer.setLayoutParams(cardContainerLP);
	}
	
	@Override
	protected final int getLayoutResId() {
		return R.layout.ui_block_horizontal_card;
	}
	
	@Override
	protected void initView(View inflatedView) {
		// super.initView runs first, so the row item's views are bound before the card views.
		super.initView(inflatedView);
		
		cardContainer = inflatedView.findViewById(R.id.ui_block_horizontal_card_container);
		cardClickView = inflatedView.findViewById(R.id.ui_block_horizontal_card_click_view);
		
		// The observer is not stored. Its viewSizeChanged callback recomputes the card width
		// whenever the block's size changes.
		new ViewSizeObserver(inflatedView) {
			
			@Override
			protected void viewSizeChanged(int oldw, int oldh) {
				updateCardContainerWidth();
			}
		};
		// Also recompute the width once attached to a window
		inflatedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				updateCardContainerWidth();
			}
			
			@Override
			public void onViewDetachedFromWindow(View v) {
			
			}
		});
	}
	
	@Override
	protected int getThumbImageUIBVResId() {
		return R.id.component_ui_block_list_item_image_thumb_image;
	}
	
	@Override
	protected int getBaseRowItemUIBVResId() {
		return R.id.component_ui_block_list_item_image_base;
	}
	
	@NonNull
	@Override
	View getOnClickListenerTargetView() {
		return cardClickView;
	}
	
	public static abstract class Params<B extends AbstractUIBHorizontalCard> extends AbstractUIBImageRowItem.Params<B> {
		
		private static final int DEFAULT_LEFT_MARGIN_DIP   = 16;
		private static final int DEFAULT_RIGHT_MARGIN_DIP  = 16;
		private static final int DEFAULT_TOP_MARGIN_DIP    = 8;
		private static final int DEFAULT_BOTTOM_MARGIN_DIP = 8;
		
		/**
		 * Defaults are centered, no fixed width, and 16/16/8/8 dip margins that the constructor
		 * converts to pixels.
		 */
		int cardGravity = Gravity.CENTER;
		/**
		 * Pixels
		 */
		@Nullable
		Integer cardFixedWidthPixels;
		int     cardLeftMarginPixels;
		int     cardRightMarginPixels;
		int     cardTopMarginPixels;
		int     cardBottomMarginPixels;
		
		public Params(@NonNull final Context _context) {
			super(_context);
			setCardLeftMarginDip(DEFAULT_LEFT_MARGIN_DIP);
			setCardRightMarginDip(DEFAULT_RIGHT_MARGIN_DIP);
			setCardTopMarginDip(DEFAULT_TOP_MARGIN_DIP);
			setCardBottomMarginDip(DEFAULT_BOTTOM_MARGIN_DIP);
		}
		
		public Params<B> setCardGravity(int cardGravity) {
			this.cardGravity = cardGravity;
			return this;
		}
		
		/**
		 * A fixed width can only narrow the card. It never exceeds the maximum or the available
		 * width.
		 */
		public Params<B> setCardFixedWidthPixels(@Nullable Integer cardFixedWidthPixels) {
			this.cardFixedWidthPixels = cardFixedWidthPixels;
			return this;
		}
		
		/**
		 * Each margin setter stores its value already converted to pixels and rounded, so 16 dip
		 * at density 1.5 gives 24 px.
		 */
		public Params<B> setCardLeftMarginDip(@Nullable int cardLeftMarginDip) {
			this.cardLeftMarginPixels = Math.round(ViewUtils.dpToPx(context, cardLeftMarginDip));
			return this;
		}
		
		public Params<B> setCardRightMarginDip(@Nullable int cardRightMarginDip) {
			this.cardRightMarginPixels = Math.round(ViewUtils.dpToPx(context, cardRightMarginDip));
			return this;
		}
		
		public Params<B> setCardTopMarginDip(@Nullable int cardTopMarginDip) {
			this.cardTopMarginPixels = Math.round(ViewUtils.dpToPx(context, cardTopMarginDip));
			return this;
		}
		
		public Params<B> setCardBottomMarginDip(@Nullable int cardBottomMarginDip) {
			this.cardBottomMarginPixels = Math.round(ViewUtils.dpToPx(context, cardBottomMarginDip));
			return this;
		}
	}
	
}
