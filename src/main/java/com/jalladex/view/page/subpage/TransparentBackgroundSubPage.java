/*
 * Shows a full-screen, transparent sub page: a shared layout supplies a background view, and a
 * subclass's own layout is placed on top of it. initComponents makes the background close the page
 * on click or makes it unclickable. It then inflates getSubLayoutID and adds it to the root view,
 * either stretched to full height or vertically centered between two weighted spacers. Last it
 * calls initCommonComponents and then initSubComponents with the inflated content. Subclasses
 * supply the layout and its setup, and may override the height and click-outside choices.
 */
package com.jalladex.view.page.subpage;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.view.campus.base.BackCloseSubPage;

public abstract class TransparentBackgroundSubPage extends BackCloseSubPage {
	
	protected TransparentBackgroundSubPage(@NonNull com.jalladex.view.MainView mainView) {
		super(mainView);
	}
	
	/**
	 * The layout is inflated with a null parent, so its root layout params are replaced by the
	 * ones initComponents sets.
	 */
	protected abstract int getSubLayoutID();
	
	/**
	 * Final, so every subclass shares the layout in which initComponents looks up the background
	 * view id.
	 */
	@Override
	protected final int getLayoutID() {
		return R.layout.subpage_transparent_background;
	}
	
	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	public boolean isTransparent() {
		return true;
	}
	
	/**
	 * When true, the content matches the parent's height and is centred horizontally instead of
	 * being wrapped between spacers.
	 */
	protected boolean isFullHeightContent() {
		return false;
	}
	
	protected boolean canClickOutSideToClose() {
		return true;
	}
	
	@Override
	public int getInAnimation() {
		return 4;
	}
	
	@Override
	public int getOutAnimation() {
		return 4;
	}
	
	@Override
	protected final void initComponents(View v) {
		View bgView = v.findViewById(R.id.subpage_transparent_background_bgview);

		if (canClickOutSideToClose()) {
			bgView.setOnClickListener(new ClickActionListener(AnalyticsEvent.CLICK_OUTSIDE_TO_CLOSE) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					// Closes the sub page first, then lets the listener run its default action.
					closeSubPage();
					callback.runDefaultAction();
				}
			});
		}
		else {
			// With closing disabled, the background is made unclickable instead of being left
			// without a listener.
			ViewUtils.disableClickable(bgView);
		}
		
		View subLayoutView = controller.getMainActivity().getLayoutInflater().inflate(getSubLayoutID(), null);
		
		if (isFullHeightContent()) {
			FrameLayout.LayoutParams fpm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
			fpm.gravity = Gravity.CENTER;
			((ViewGroup)view).addView(subLayoutView, fpm);
		}
		else {
			// MainTransparent Back Layout is full screen. To center the sub layout vertically, we add
			// a LinearLayout with enough vertical space for the sub layout, and add two empty views using
			// two 0dp height + 1.0 weight params, which would take all the extra vertical space. Since they
			// are both 1.0 weight, they would split the remaining free vertical space 50/50. We then add
			// the sub layout in the middle.

			LinearLayout tmpLayout = new LinearLayout(view.getContext());
			tmpLayout.setOrientation(LinearLayout.VERTICAL);

			tmpLayout.addView(new View(view.getContext()), create0HeightWithWeight());

			LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lpm.gravity = Gravity.CENTER;
			tmpLayout.addView(subLayoutView, lpm);

			tmpLayout.addView(new View(view.getContext()), create0HeightWithWeight());

			((ViewGroup)view).addView(tmpLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		
		ViewUtils.disableClickable(subLayoutView);

		initCommonComponents(view);
		
		// Runs last, after the content is attached to the root, so subclass setup sees its views
		// in place.
		initSubComponents(subLayoutView);
	}
	
	@NonNull
	private LinearLayout.LayoutParams create0HeightWithWeight() {
		// Height 0 lets weight 1 alone size each spacer; with 600px of free height, the spacers
		// above and below get 300px each.
		LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lpm.weight = 1f;
		return lpm;
	}
	
	protected abstract void initSubComponents(@NonNull View tlayout);
	
	@Override
	public boolean canBeClosedWithBackButton() {
		return true;
	}
}
