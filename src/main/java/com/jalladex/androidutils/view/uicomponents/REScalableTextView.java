/*
 * Text view that picks the largest font size from a configured list that lets its text fit inside
 * the padded view area, and repeats that search whenever the view's size changes. The constructor
 * parses a size attribute, either a "min:max" range or a comma list, into the sizes list sorted
 * largest first, with 14 as fallback. onSizeChanged then calls fitTextToBounds, which applies each
 * size in sp in turn and tests for overflow with a separate TextPaint. The maximum line count is
 * also reset for each tried size from the available height.
 */
package com.jalladex.androidutils.view.uicomponents;

import app.common.ui.StyleAttrs;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class REScalableTextView extends TextView {

    /**
     * Candidate sizes in sp; after parsing it is never empty and is in descending order, so index
     * 0 is the largest.
     */
    private List<Integer> sizes = new ArrayList<>();
    /**
     * Paint used only for measuring; its typeface is copied from the view before each fit.
     */
    private TextPaint textPaint;

    public REScalableTextView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        parseSizeAttributes(attributeSet);
    }

    private void parseSizeAttributes(final AttributeSet attrs) {
        // Text that still overflows at the smallest size is cut at the end with an ellipsis.
        setEllipsize(TextUtils.TruncateAt.END);

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        final Resources.Theme theme = getContext().getTheme();
        final TypedArray a = theme.obtainStyledAttributes(attrs, StyleAttrs.ScalableTextStyleable, 0, 0);

        try {
            final String sizeString = a.getNonResourceString(StyleAttrs.ScalableTextSizes);

            if (!CoreUtils.isEmpty(sizeString)) {
                // Example: "12:16" yields 12, 13, 14, 15, 16, and "16:12" yields the same because
                // min and max are taken; only the first two parts are read.
                if (sizeString.contains(":")) {
                    // decode from a range of numbers separated with a ":"
                    final String[] splitted = sizeString.split(":");
                    final int num1 = Integer.parseInt(splitted[0]);
                    final int num2 = Integer.parseInt(splitted[1]);
                    final int min = Math.min(num1, num2);
                    final int max = Math.max(num1, num2);
                    for (int i = min; i <= max; i++) {
                        sizes.add(i);
                    }
                }
                else {
                    // decode from a single list of numbers separated with comma
                    for (final String str : sizeString.split(",")) {
                        // Entries are parsed as they stand, so a number with surrounding spaces
                        // throws and lands in the catch below.
                        sizes.add(Integer.parseInt(str));
                    }
                }
            }
        }
        catch (final Throwable t) {
            // Any parse failure is logged and swallowed; sizes keeps whatever was added before the
            // failing entry.
            t.printStackTrace();
        }
        finally {
            // Recycled in finally so the TypedArray is returned even when parsing throws.
            a.recycle();
        }

        if (sizes.isEmpty()) {
            // The 14 sp fallback guarantees that fitTextToBounds can read sizes.get(0).
            sizes.add(14);
        }
        else {
            // ensure we try highest size first, smallest size last
            Collections.sort(sizes);
            // Example: "14,20,16" becomes 20, 16, 14; duplicates are kept and simply tried twice.
            Collections.reverse(sizes);
        }
    }

    /**
     * Tries sizes from largest to smallest and stops at the first that does not overflow; if none
     * fits, the smallest stays applied. It reads the measured size, so it only gives a sensible
     * result after measurement.
     */
    private void fitTextToBounds() {
        textPaint.setTypeface(getTypeface());
        final String text = getText().toString();

        final int fitLeft = getPaddingLeft();
        final int fitTop = getPaddingTop();
        // The bounds are the content box in the view's own coordinates, inset by padding from the
        // measured width and height.
        final int fitRight = getMeasuredWidth() - getPaddingRight();
        final int fitBottom = getMeasuredHeight() - getPaddingBottom();

        int sizeIdx = 0;
        boolean outOfBounds;
        do {
            // The size is set in sp, and getTextSize returns it in pixels, which is what the
            // measuring paint needs.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes.get(sizeIdx));
            final float textSize = getTextSize();

            // A non-positive pixel size counts as not fitting, so the next candidate is tried.
            if (textSize <= 0) {
                outOfBounds = true;
            }
            else {
                textPaint.setTextSize(textSize);
                outOfBounds = ViewUtils.isTextOverflowing(textPaint, fitLeft, fitTop, fitRight, fitBottom, text);

                // limit the line count to the number of lines that fit in the available height
                final int maxLines = ((int)Math.max(1, Math.floor(
                        (fitBottom - fitTop)
                                /
                                (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top))));
                // Lines that fit = available height / line height (font bottom minus top), floored
                // and at least 1; e.g. 100 px of height with a 23.4 px line gives 4 lines.
                setMaxLines(maxLines);
            }
            // The loop ends at the first fitting size or after the last entry, so the index never
            // passes the list's end.
            sizeIdx++;
        }
        while (outOfBounds && sizeIdx < sizes.size());
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Refit on every size change, because the fit depends on the measured width and height.
        fitTextToBounds();
    }
}
