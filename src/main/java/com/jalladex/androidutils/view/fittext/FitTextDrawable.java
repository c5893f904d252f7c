/*
 * Draws a fixed string scaled to fill the canvas's current clip area and centred in it. The fitted
 * size and position are computed by TextSizeFitter and reused through a TextSizeCache while the
 * clip size stays the same.
 */
package com.jalladex.androidutils.view.fittext;

import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;

import androidx.annotation.NonNull;

import app.ui.ViewUtils;

public class FitTextDrawable extends ShapeDrawable {

  // Private Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @NonNull
  private final String text;

  @NonNull
  private final TextSizeCache cache;

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  public FitTextDrawable(@NonNull final String text) {
    this.text = text;
    cache = new TextSizeCache();
  }

  // Overriding ShapeDrawable Methods
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  @Override
  public void draw(@NonNull final Canvas canvas) {
    // The clip size, not the drawable's bounds, decides the fitting box, so a canvas clipped to a
    // smaller region gets smaller text.
    final int width = ViewUtils.getClipWidth(canvas);
    final int height = ViewUtils.getClipHeight(canvas);
    final FittedText fittedText = cache.getFitted(width, height, text);
    // fittedText.x and y are already shifted so that the text's measured bounds land centred
    // within the clip area.
    canvas.drawText(text, fittedText.x, fittedText.y, fittedText.paint);
  }
}
