/*
 * Immutable holder of a text fitted to a box: the box width and height, the string, the x and y it
 * is drawn at and the paint to draw it with, all set once by the package-private constructor.
 */
package com.jalladex.androidutils.view.fittext;

import android.text.TextPaint;

import androidx.annotation.NonNull;

final class FittedText {

  // Final Field
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  final int width;
  final int height;

  @NonNull
  final String text;

  final int x;
  final int y;

  @NonNull
  final TextPaint paint;

  // Constructor
  // █████████████████████████████████████████████████████████████████████████████████████████████████

  FittedText(final int width, final int height, @NonNull final String text, final int x, final int y, @NonNull final TextPaint paint) {
    this.width = width;
    this.height = height;
    this.text = text;
    this.x = x;
    this.y = y;
    this.paint = paint;
  }
}
