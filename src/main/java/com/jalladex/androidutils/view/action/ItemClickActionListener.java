/*
 * Adapts AdapterView item clicks. It hides the soft keyboard and then calls the subclass with a
 * callback built for the clicked row's view, not for the AdapterView itself. onItemClick is final,
 * so every click goes through both steps.
 */
package com.jalladex.androidutils.view.action;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ViewUtils;

import com.jalladex.utils.cache.item.Identifiable;

public abstract class ItemClickActionListener extends ActionListenerBase implements AdapterView.OnItemClickListener {

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public ItemClickActionListener(final Identifiable action) {
    super(action, null);
  }

  // Abstract Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  protected abstract void onItemClickImpl(AdapterView<?> parent, View clickedView, int position, long id, ActionCallback callback);

  // Implementing OnItemClickListener Interface
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View clickedView, final int position, final long id) {
    // Runs before the subclass handler, so the keyboard is already dismissed when the handler's
    // work or style change takes effect.
    ViewUtils.hideKeyboard(parent.getContext(), clickedView);
    onItemClickImpl(parent, clickedView, position, id, createCallback(clickedView));
  }
}
