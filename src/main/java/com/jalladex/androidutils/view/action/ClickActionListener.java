/*
 * Adapts View clicks. Each click builds a callback for the clicked view and passes it to the
 * subclass's onClickImpl, with either no extra or a fixed extra given at construction.
 */
package com.jalladex.androidutils.view.action;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.utils.cache.item.Identifiable;

public abstract class ClickActionListener extends ActionListenerBase implements View.OnClickListener {

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public ClickActionListener(@NonNull final Identifiable action) {
    super(action, null);
  }

  /**
   * The int is boxed into the base class's Integer. The one-argument constructor leaves the extra
   * null instead, so callbacks run with a null default extra.
   */
  public ClickActionListener(@NonNull final Identifiable action, final int extraInt) {
    super(action, extraInt);
  }

  // Abstract Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public abstract void onClickImpl(View view, @NonNull ActionCallback callback);

  // Implementing OnClickListener Interface
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public final void onClick(final View clickedView) {
    onClickImpl(clickedView, createCallback(clickedView));
  }
}
