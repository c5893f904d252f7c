/*
 * Applies a view style whenever a ViewPager settles on a new page. It tracks the current page
 * index and, on each selection, passes the old page's context, an action and the new page's
 * context to ViewStyleController, with the new index as the extra. Subclasses customise behaviour
 * by overriding the per-page hooks.
 */
package com.jalladex.androidutils.view.action;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.utils.cache.item.Identifiable;
import com.jalladex.utils.cache.item.Indexed;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

  // Private Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  private final View view;
  /**
   * Null until the first selection unless an initial index was given. It is the source of the old
   * page passed to getContextFromPageIndex.
   */
  private Integer currentPageIndex;

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public PageChangeListener(final View view) {
    this(view, null);
  }

  public PageChangeListener(final View view, final Integer initialPageIndex) {
    this.view = view;
    currentPageIndex = initialPageIndex;
  }

  // Private and Protected Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  protected Identifiable getActionForPageSelect(@SuppressWarnings("unused") final Integer newPageIdx) {
    // The default action is the same for every page. Override this to vary the action by index.
    return ViewStyleController.getQuaternaryId();
  }

  @Nullable
  protected Indexed getContextFromPageIndex(@SuppressWarnings("unused") final Integer pageIndex) { // pageIndex can be null
    // By default the index is ignored, so the old and new contexts are both the view's current
    // style unless a subclass overrides this.
    return ViewStyleController.getViewStyle(view);
  }

  public Integer getCurrentPageIndex() {
    return currentPageIndex;
  }

  protected void onPageChangedImpl(@SuppressWarnings("unused") final int newPageIdx) {
    // Nothing to do.
  }

  // Implementing OnPageChangeListener Interface
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public final void onPageSelected(final int newPageIdx) {
    // The previous index is saved before it is overwritten. Without it, the old-context lookup
    // would see the new page.
    final Integer previousPageIndex = currentPageIndex;
    currentPageIndex = newPageIdx;

    // Called after the index is updated, so getCurrentPageIndex already returns the new page
    // inside the hook, and before the style is applied.
    onPageChangedImpl(newPageIdx);

    // On the first selection without an initial index, this passes null. For example, with initial
    // index 0 and a swipe to page 2, contexts come from pages 0 and 2 and the extra is 2.
    final Indexed oldContext = getContextFromPageIndex(previousPageIndex);
    final Identifiable newAction = getActionForPageSelect(newPageIdx);
    final Indexed newContext = getContextFromPageIndex(newPageIdx);

    ViewStyleController.applyViewStyle(view, oldContext, newAction, newContext, newPageIdx);
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    // Nothing to do.
  }

  @Override
  public void onPageScrollStateChanged(final int state) {
    // Nothing to do.
  }
}
