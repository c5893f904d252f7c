/*
 * A spinner field whose values come from an integer array resource.
 */
package com.jalladex.androidutils.view.search;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.jalladex.utils.cache.item.Identifiable;

public class IntegerSpinnerField extends SpinnerField<Integer> {

  public IntegerSpinnerField(final Context context, final View view, final int containerId, final int spinnerId, final int spinnerLabels, final int spinnerValues, final Identifiable spinnerAction) {
    super(context, view, containerId, spinnerId, spinnerLabels, spinnerValues, spinnerAction);
  }

  @Override
  protected Integer[] createValuesArray(final Resources res, final int arrayRId) {
    // The primitive array is copied element by element into boxed Integers, because the generic
    // T[] cannot hold an int[].
    final int[] intValue = res.getIntArray(arrayRId);
    final Integer[] values = new Integer[ intValue.length ];
    for (int i = 0; i < intValue.length; ++i) {
      values[i] = intValue[i];
    }

    return values;
  }
}
