/*
 * Binds a Spinner to parallel label and value arrays loaded from resources. Labels feed the
 * adapter, and values are built by the subclass and matched to labels by position. User selection
 * changes update lastSelectedIndex, call selectedValueChanged and apply a view style. Selection
 * set in code goes through selectIndex, which also updates lastSelectedIndex so the listener
 * treats it as unchanged.
 */
package com.jalladex.androidutils.view.search;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.ui.ViewUtils;
import app.ui.accessibility.AccessibilityUtils;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.utils.cache.item.Identifiable;

public abstract class SpinnerField<T> {

  // Final Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  private final Spinner spinner;
  private final T[] values;

  // Private Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  private int     lastSelectedIndex       = 0;
  /**
   * Set by selectIndexForValue and cleared by selectIndex, so it is true only while a value lookup
   * is in progress.
   */
  private boolean ignoreItemSelectionEvents = false;

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  SpinnerField(final Context context, final View view,
      final int containerId, final int spinnerId, final int spinnerLabels, final int spinnerValues, final Identifiable spinnerAction) {
    final View containerView = view.findViewById(containerId);
    if (containerView instanceof LinearLayout) {
      // With font scale above 1.0 the container stacks vertically, which gives larger text more
      // width. At exactly 1.0 it stays horizontal.
      final double fontScale = AccessibilityUtils.getFontScale(context);
      ((LinearLayout) containerView).setOrientation(fontScale > 1.0 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    spinner = (Spinner) view.findViewById(spinnerId);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(final AdapterView<?> parent, @SuppressWarnings("unused") final View view, final int position, @SuppressWarnings("unused") final long id) {
        if (ignoreItemSelectionEvents) {
          return;
        }

        // Repeated events for the same position are dropped. For example, with position 2 already
        // recorded, another event for 2 returns here.
        if (position == lastSelectedIndex) {
          return;
        }

        lastSelectedIndex = position;

        // The subclass hook runs after lastSelectedIndex is updated and before the style is
        // applied.
        selectedValueChanged();

        // The position is passed as the style's extra value.
        ViewStyleController.applyViewStyleWithSize(spinner, spinnerAction, position);
      }

      @Override
      public void onNothingSelected(@SuppressWarnings("unused") final AdapterView<?> parent) {
        // Nothing to do.
      }
    });

    final String[] temporarySpinnerLabels = context.getResources().getStringArray(spinnerLabels);
    // The value array must have at least as many entries as the labels. getSelectedValue indexes
    // it by spinner position, so a shorter array throws for the later items.
    values = createValuesArray(context.getResources(), spinnerValues);

    final ArrayAdapter<String> adapter = ViewUtils.createSpinnerAdapter(context, temporarySpinnerLabels);
    spinner.setAdapter(adapter);
  }

  protected abstract T[] createValuesArray (Resources res, int arrayRId);

  // Public Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public T getSelectedValue() {
    // Requires a current selection. With none, the position is -1 and the array access throws.
    return values[ spinner.getSelectedItemPosition() ];
  }

  public Spinner getSpinner () {
    return spinner;
  }

  public void selectIndex (final int index) {
    if (index != -1 && index < spinner.getCount()) {
      spinner.setSelection(index);
      // Recording the index here makes the listener see an equal position for this change and skip
      // the hook and style call.
      lastSelectedIndex = index;
    }
    // Cleared even when the index was rejected, so a failed lookup does not leave events
    // suppressed.
    ignoreItemSelectionEvents = false;
  }

  public void selectIndexForValue (final T value) {
    ignoreItemSelectionEvents = true;

    int idx = -1;
    for (int i = 0; i < values.length; i++) {
      // value must be non-null because equals is called on it. The first matching index wins, and
      // no match gives -1, which leaves the selection unchanged.
      if (value.equals(values[i])) {
        idx = i;
        break;
      }
    }

    selectIndex(idx);
  }

  protected void selectedValueChanged() {
    // Do nothing by default
  }

  public void setEnabled (final boolean enabled) {
    spinner.setEnabled(enabled);
  }
}
