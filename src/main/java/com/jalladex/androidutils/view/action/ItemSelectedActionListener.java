/*
 * Adapts AdapterView selection changes. On each selection it hides the soft keyboard and gives the
 * subclass a callback built for the selected item's view. When the selection is cleared, it does
 * nothing.
 */
package com.jalladex.androidutils.view.action;

import android.view.View;
import android.widget.AdapterView;

import app.ui.ViewUtils;

import com.jalladex.utils.cache.item.Identifiable;

public abstract class ItemSelectedActionListener extends ActionListenerBase implements AdapterView.OnItemSelectedListener {

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public ItemSelectedActionListener(final Identifiable action) {
    super(action, null);
  }

  // Abstract Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  protected abstract void onItemSelectedImpl(AdapterView<?> parent, View selectedView, int position, long id, ActionCallback callback);

  // Implementing OnItemSelectedListener Interface
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public void onItemSelected(final AdapterView<?> parent, final View selectedView, final int position, final long id) {
    ViewUtils.hideKeyboard(parent.getContext(), selectedView);
    // The callback targets the selected item's view, so the style is read from and applied to that
    // view rather than to the AdapterView.
    onItemSelectedImpl(parent, selectedView, position, id, createCallback(selectedView));
  }

  /**
   * Clearing the selection triggers no action and no callback.
   */
  @Override
  public void onNothingSelected(final AdapterView<?> parent) {
    // Nothing to do.
  }
}
