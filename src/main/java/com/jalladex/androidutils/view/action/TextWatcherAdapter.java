/*
 * Gives each TextWatcher callback an empty body, so a subclass overrides only the callbacks it
 * needs; being abstract, it is only used through such subclasses.
 */
package com.jalladex.androidutils.view.action;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextWatcherAdapter implements TextWatcher {

  // Implementing TextWatcher Interface
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }

  @Override
  public void afterTextChanged(final Editable s) {
  }
}
