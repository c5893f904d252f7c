/*
 * Finds the largest integer text size, up to the box height, at which the string's measured bounds
 * fit inside a width by height box. It then computes the draw origin that centres those bounds in
 * the box. fit searches downward one size at a time, and layoutText turns the final bounds into
 * coordinates.
 */
package com.jalladex.androidutils.view.fittext;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import androidx.annotation.NonNull;

final class TextSizeFitter {

  // Private Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  private final int maxWidth;
  private final int maxHeight;

  @NonNull
  private final String text;

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  TextSizeFitter(final int maxWidth, final int maxHeight, @NonNull final String text) {
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    this.text = text;
  }

  // Private Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @NonNull
  private FittedText layoutText(@NonNull final TextPaint paint, @NonNull final Rect textBounds) {
    final int offsetX = textBounds.left;
    final int offsetY = textBounds.bottom;

    // Left edge that centres the text horizontally. For example, a box 100 wide and bounds 60 wide
    // give 20.
    final float targetLeft = ((float) maxWidth - (float) textBounds.width()) / 2.0f;
    // The target bottom edge of the bounds, which is the height minus half the spare space. For
    // example, a box 40 high and bounds 34 high give 40 - 3 = 37.
    final float targetTop = (float) maxHeight - ((float) maxHeight - (float) textBounds.height()) / 2.0f;

    final int drawOffsetX = Math.round(targetLeft) - offsetX;
    // getTextBounds is relative to the baseline origin, so the bounds offsets are subtracted. With
    // bounds left 2 and bottom 6, the origin becomes x 20 - 2 = 18 and y 37 - 6 = 31, which puts
    // the glyph tops at 3 and bottoms at 37.
    final int drawOffsetY = Math.round(targetTop) - offsetY;

    return new FittedText(maxWidth, maxHeight, text, drawOffsetX, drawOffsetY, paint);
  }

  @NonNull
  private Rect measureText(@NonNull final TextPaint paint) {
    final Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);
    return bounds;
  }

  private boolean fitsIn(@NonNull final Rect textBounds) {
    // Both dimensions must fit. Equality counts as fitting.
    return textBounds.width() <= maxWidth && textBounds.height() <= maxHeight;
  }

  // Public Method
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @NonNull
  FittedText fit() {
    final TextPaint paint = new TextPaint();
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);

    // One above the first size to try, because the loop decrements before measuring. With a height
    // of 40, the first size tested is 40; with a height of 0 or less, it is 1.
    final int targetSize = Math.max(1, maxHeight) + 1;
    paint.setTextSize(targetSize);
    Rect textBounds;
    int testSize = targetSize;

    do {
      paint.setTextSize(--testSize);
      textBounds = measureText(paint);
    } while (testSize > 1 && !fitsIn(textBounds));

    return layoutText(paint, textBounds);
  }
}
