/*
 * Lays out a row of featured item cards, one per UIBFeaturedItem.Params in the list. On each apply
 * it clears the container and converts the card width and spacing from dp to pixels. It then
 * creates each card through the recycler and adds its inflated view with that fixed width and
 * equal side margins.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

import java.util.ArrayList;
import java.util.List;

//UI Block: horizontally scrolled row of featured item cards
public class UIBFeaturedItems extends AbstractUIB<UIBFeaturedItems.Params> {
	
	private static final int CARD_WIDTH_DIP = 160;
	private static final int CARD_SPACING_DIP = 8;
	
	private LinearLayout itemsContainer;
	
	@NonNull
	private final UIBlockRecycler uiBlockRecycler = new UIBlockRecycler();
	
	UIBFeaturedItems(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_featured_items;
	}
	
	@Override
	protected void initView(View view) {
		itemsContainer = view.findViewById(R.id.component_ui_block_featured_items_container);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// Clearing first means that applying new params replaces the cards rather than adding to
		// them.
		itemsContainer.removeAllViews();
		// Margins on both sides give 8 dp at each end and 16 dp between neighbours; at a density
		// of 2, a card is 320 px wide with 16 px margins. Math.round turns the converted values
		// into whole pixels.
		int cardWidth = Math.round(ViewUtils.dpToPx(context, CARD_WIDTH_DIP));
		int spacing = Math.round(ViewUtils.dpToPx(context, CARD_SPACING_DIP));
		for (UIBFeaturedItem.Params itemParams : params.featuredItems) {
			UIBFeaturedItem item = uiBlockRecycler.createUIBlock(context, itemParams);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = spacing;
			layoutParams.rightMargin = spacing;
			itemsContainer.addView(item.getInflatedView(), layoutParams);
		}
	}
	
	public static class Params extends AbstractUIBParams<UIBFeaturedItems> {
		
		@NonNull List<UIBFeaturedItem.Params> featuredItems = new ArrayList<>();
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setFeaturedItems(@NonNull List<UIBFeaturedItem.Params> featuredItems) {
			this.featuredItems = featuredItems;
			return this;
		}
	}
	
}
