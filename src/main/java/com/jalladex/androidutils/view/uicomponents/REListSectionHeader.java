/*
 * Builds a vertical stack in code: a thin separator, a padded title and another separator, both
 * separators light grey and visible by default. The setters change the title text or its capitals,
 * or hide a separator with GONE so that it takes no room.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The title of a list section, between optional separator lines.
 */
public class REListSectionHeader extends LinearLayout {

	private static final int SEPARATOR_COLOR = 0xffdedede;

	private final View topSeparator;
	private final TextView textView;
	private final View bottomSeparator;

	public REListSectionHeader(Context context) {
		this(context, null);
	}

	public REListSectionHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		final float density = context.getResources().getDisplayMetrics().density;
		// 16 dp in pixels; the title gets it on the left and right and half of it above and below,
		// e.g. 32 and 16 px at density 2.0.
		final int padding = (int) (16 * density);

		topSeparator = new View(context);
		topSeparator.setBackgroundColor(SEPARATOR_COLOR);
		// Separator height is the density truncated to whole pixels but at least 1, so at density
		// 0.75 it is 1 px rather than 0.
		addView(topSeparator, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

		textView = new TextView(context);
		textView.setPadding(padding, padding / 2, padding, padding / 2);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		bottomSeparator = new View(context);
		bottomSeparator.setBackgroundColor(SEPARATOR_COLOR);
		addView(bottomSeparator, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
	}

	public void setText(@Nullable CharSequence text) {
		textView.setText(text);
	}

	public void setTextAllCaps(boolean allCaps) {
		textView.setAllCaps(allCaps);
	}

	public void setTopSeparatorVisible(boolean visible) {
		topSeparator.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setBottomSeparatorVisible(boolean visible) {
		bottomSeparator.setVisibility(visible ? VISIBLE : GONE);
	}
}
