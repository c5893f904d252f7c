/*
 * Adapts AdapterView item long-clicks in the same way as item clicks. It hides the keyboard, then
 * hands the subclass a callback for the pressed row's view. The subclass's boolean result is
 * returned unchanged to the AdapterView.
 */
package com.jalladex.androidutils.view.action;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import app.ui.ViewUtils;

import com.jalladex.utils.cache.item.Identifiable;

public abstract class ItemLongClickActionListener extends ActionListenerBase implements AdapterView.OnItemLongClickListener {

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public ItemLongClickActionListener(final Identifiable action) {
    super(action, null);
  }

  // Abstract Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  protected abstract boolean onItemLongClickImpl(AdapterView<?> parent, View view, int position, long id, @NonNull ActionCallback callback);

  // Implementing OnItemLongClickListener Interface
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    ViewUtils.hideKeyboard(parent.getContext(), view);
    // Under Android's long-click contract, returning true consumes the event and returning false
    // lets other handling continue. The decision rests entirely with onItemLongClickImpl.
    return onItemLongClickImpl(parent, view, position, id, createCallback(view));
  }
}
