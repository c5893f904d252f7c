/*
 * Checks that TextSizeFitter picks the largest text size whose bounds fit a 120 by 60 box, and
 * that it centres the text horizontally.
 */
package com.jalladex.androidutils.view.fittext;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSizeFitterTest {

	@Test
	public void fitsTheTextToTheWidthWithTheLargestSize() {
		String text = "Fort Lewis College";
		FittedText fitted = new TextSizeFitter(120, 60, text).fit();

		Rect bounds = new Rect();
		fitted.paint.getTextBounds(text, 0, text.length(), bounds);
		assertTrue(bounds.width() <= 120);
		// The bounds must be between 101 and 120 pixels wide. x plus bounds.left is the ink's left
		// edge, which must lie within 1 of (120 - width) / 2; for a width of 110 that is 4 to 6.
		assertTrue(bounds.width() > 100);
		// the text is centred horizontally
		assertTrue(Math.abs(fitted.x + bounds.left - (120 - bounds.width()) / 2) <= 1);

		// one size larger would not fit
		fitted.paint.setTextSize(fitted.paint.getTextSize() + 1);
		// setTextSize changed fitted.paint itself, so these bounds are measured at the enlarged
		// size.
		fitted.paint.getTextBounds(text, 0, text.length(), bounds);
		assertTrue(bounds.width() > 120);
	}
}
