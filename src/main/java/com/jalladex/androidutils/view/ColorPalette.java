package com.jalladex.androidutils.view;

/**
 * Colour sets of the toolkit's widgets.
 */
public final class ColorPalette {

	/**
	 * The colours the pull to refresh spinner of recycler views cycles through.
	 */
	public static final int[] REFRESH_COLORS = {ThemeColors.PRIMARY, 0xFF43A047, 0xFFFB8C00, 0xFFE53935};

	private ColorPalette() {
	}
}
