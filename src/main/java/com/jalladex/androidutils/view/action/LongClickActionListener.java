/*
 * Adapts View long-clicks. Each press builds a callback for the pressed view and returns the
 * subclass's result, which tells Android whether the long-click was consumed.
 */
package com.jalladex.androidutils.view.action;

import android.view.View;

import com.jalladex.utils.cache.item.Identifiable;

public abstract class LongClickActionListener extends ActionListenerBase implements View.OnLongClickListener {

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public LongClickActionListener(final Identifiable action) {
    super(action);
  }

  // Abstract Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public abstract boolean onLongClickImpl(View view, ActionCallback callback);

  // Implementing OnLongClickListener Interface
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public final boolean onLongClick(final View view) {
    return onLongClickImpl(view, createCallback(view));
  }
}
