/*
 * Adapts CompoundButton checked-state changes. It records the new state as the integer extra (1
 * checked, 0 unchecked) and then gives the subclass a callback that carries that value.
 * onCheckedChanged is final, so this order cannot be bypassed.
 */
package com.jalladex.androidutils.view.action;

import android.widget.CompoundButton;

import com.jalladex.utils.cache.item.Identifiable;

public abstract class CheckedChangeActionListener extends ActionListenerBase implements CompoundButton.OnCheckedChangeListener {

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public CheckedChangeActionListener(final Identifiable action) {
    super(action);
  }

  // Abstract Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  protected abstract void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, ActionCallback callback);

  // Implementing OnCheckedChangeListener Interface
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
    // This must run before createCallback, which copies extraInt. Swapping the two lines would
    // hand the handler the previous state's value.
    extraInt = isChecked ? 1 : 0;
    onCheckedChangedImpl(buttonView, isChecked, createCallback(buttonView));
  }
}
