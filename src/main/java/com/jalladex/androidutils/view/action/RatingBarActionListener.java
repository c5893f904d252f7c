/*
 * Forwards rating changes from a RETintableRatingBar to the subclass, along with a callback for
 * that bar. It implements no Android listener interface, so the bar's own code must call
 * onRatingChanged for anything to happen.
 */
package com.jalladex.androidutils.view.action;

import com.jalladex.androidutils.view.uicomponents.ratingbar.RETintableRatingBar;
import com.jalladex.utils.cache.item.Identifiable;

/**
 * The rating is passed through to the subclass as a separate argument; the callback's default
 * extra stays null.
 */
public abstract class RatingBarActionListener extends ActionListenerBase {

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  protected RatingBarActionListener(final Identifiable action) {
    super(action);
  }

  // Abstract Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  protected abstract void onRatingChangedImpl(RETintableRatingBar view, int rating, ActionCallback callback);

  // Public Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public final void onRatingChanged(final RETintableRatingBar view, final int rating) {
    onRatingChangedImpl(view, rating, createCallback(view));
  }
}
