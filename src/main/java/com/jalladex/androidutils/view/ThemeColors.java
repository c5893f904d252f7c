package com.jalladex.androidutils.view;

import androidx.annotation.ColorInt;

/**
 * Colours of the toolkit's own widgets (e.g. the pull to refresh spinner of lists).
 */
public final class ThemeColors {

	@ColorInt
	public static final int PRIMARY = 0xFF1E88E5;

	private ThemeColors() {
	}
}
