/*
 * A single-entry memo for fitted text. It returns the last result while width, height and text all
 * match, and otherwise recomputes it and replaces it.
 */
package com.jalladex.androidutils.view.fittext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

class TextSizeCache {

  // Private Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Nullable
  private FittedText cached = null;

  // Private Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @NonNull
  private FittedText fitText(final int maxWidth, final int maxHeight, @NonNull final String text) {
    return new TextSizeFitter(maxWidth, maxHeight, text).fit();
  }

  // Public Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @NonNull
  FittedText getFitted(final int maxWidth, final int maxHeight, @NonNull final String text) {
    // Any mismatch triggers a full refit. Alternating between two sizes therefore recomputes on
    // every call, because only one result is kept.
    if (cached == null || cached.width != maxWidth || cached.height != maxHeight || !CoreUtils.objectsEqual(cached.text, text)) {
      cached = fitText(maxWidth, maxHeight, text);
    }

    return cached;
  }
}
