/*
 * Keeps the open pages in a list ordered bottom to top, in step with the page views added to this
 * layout. addPage and removePage change both the list and the views, play the page's in or out
 * animation, then call refreshVisibility, which walks down from the top and hides every page under
 * the first opaque one. The page hooks run in a fixed order: createView before the view is
 * attached, then onShownOnTop and viewAdded after it. kill runs after the view is detached, and a
 * page that becomes top again through a removal gets onShownOnTop.
 */
package com.jalladex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.view.campus.base.PageHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open pages of the {@link MainView}: the top page is shown, with the pages below it as far as
 * the first one that is not transparent.
 */
public class MainViewPagesContainer extends FrameLayout {
	
	/**
	 * Ordered bottom to top; the last element is the top page.
	 */
	private final List<PageHost> pages = new ArrayList<>();
	
	public MainViewPagesContainer(@NonNull Context context) {
		super(context);
	}
	
	public MainViewPagesContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	void addPage(@NonNull PageHost page, boolean animated) {
		View pageView = page.createView(this);
		pages.add(page);
		addView(pageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (animated) {
			// ANIMATION_NONE maps to 0, and startPageAnimation then returns without animating.
			startPageAnimation(pageView, inAnimation(page.getInAnimation()), false);
		}
		// Runs before the hooks, so the pages under a new opaque page are already hidden when it
		// is told it is on top.
		refreshVisibility();
		page.onShownOnTop();
		page.viewAdded();
	}
	
	void removePage(@NonNull PageHost page, boolean animated) {
		int index = pages.indexOf(page);
		// A page that is not in the stack is ignored, and kill is not called for it.
		if (index < 0) {
			return;
		}
		boolean wasTop = index == pages.size() - 1;
		pages.remove(index);
		View pageView = page.getFrameView();
		// Only the top page plays an out animation; a page removed from under others disappears at
		// once.
		if (animated && wasTop) {
			startPageAnimation(pageView, outAnimation(page.getOutAnimation()), true);
		}
		removeView(pageView);
		page.kill();
		refreshVisibility();
		// Visibility is refreshed first, so the pages the removal uncovered are shown before the
		// new top is told it is on top.
		PageHost top = getTopPage();
		if (wasTop && top != null) {
			top.onShownOnTop();
		}
	}
	
	private void startPageAnimation(@NonNull final View pageView, int animRes, boolean leaving) {
		if (animRes == 0) {
			return;
		}
		Animation animation = AnimationUtils.loadAnimation(getContext(), animRes);
		if (leaving) {
			// the view stays drawn until its animation ends
			startViewTransition(pageView);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override public void onAnimationStart(Animation a) {}
				@Override public void onAnimationRepeat(Animation a) {}
				@Override public void onAnimationEnd(Animation a) {
					// endViewTransition is posted rather than called inside the listener, so it
					// runs on a later pass of the UI thread.
					post(new Runnable() {
						@Override
						public void run() {
							endViewTransition(pageView);
						}
					});
				}
			});
		}
		pageView.startAnimation(animation);
	}
	
	private static int inAnimation(int type) {
		switch (type) {
			case PageHost.ANIMATION_NONE: return 0;
			case PageHost.ANIMATION_SLIDE_RIGHT: return R.anim.page_slide_in_right;
			case PageHost.ANIMATION_SLIDE_LEFT: return R.anim.page_slide_in_left;
			case PageHost.ANIMATION_FADE: return R.anim.page_fade_in;
			// Any type not listed, unknown values included, falls back to sliding in from the
			// bottom; outAnimation does the same.
			default: return R.anim.page_slide_in_bottom;
		}
	}
	
	private static int outAnimation(int type) {
		switch (type) {
			case PageHost.ANIMATION_NONE: return 0;
			case PageHost.ANIMATION_SLIDE_RIGHT: return R.anim.page_slide_out_right;
			case PageHost.ANIMATION_SLIDE_LEFT: return R.anim.page_slide_out_left;
			case PageHost.ANIMATION_FADE: return R.anim.page_fade_out;
			default: return R.anim.page_slide_out_bottom;
		}
	}
	
	/** Shows the top page and the pages below it down to the first opaque one; hides the others. */
	private void refreshVisibility() {
		// Example, bottom to top [A opaque, B transparent, C opaque]: C is shown and sets covered,
		// so B and A are hidden; with [A opaque, B transparent], both are shown.
		boolean covered = false;
		for (int i = pages.size() - 1; i >= 0; i--) {
			PageHost page = pages.get(i);
			page.getFrameView().setVisibility(covered ? View.INVISIBLE : View.VISIBLE);
			covered |= !page.isTransparent();
		}
	}
	
	@Nullable
	public PageHost getTopPage() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}
	
	@Nullable
	public PageHost getSecondTopPage() {
		return pages.size() < 2 ? null : pages.get(pages.size() - 2);
	}
	
	/** The top-most open page of the class, null when none is open. */
	@Nullable
	public <T extends PageHost> T getPage(@NonNull Class<T> pageClass) {
		for (int i = pages.size() - 1; i >= 0; i--) {
			if (pageClass.isInstance(pages.get(i))) {
				return pageClass.cast(pages.get(i));
			}
		}
		return null;
	}
	
	@NonNull
	public List<PageHost> getPages() {
		// A copy, so callers cannot change the stack through it.
		return new ArrayList<>(pages);
	}
}
