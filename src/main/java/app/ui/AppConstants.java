/*
 * Re-exports the colour resource ids used to draw the toolkit and its dialogs under fixed names.
 */
package app.ui;

import com.dub.app.fortlewis.R;

/**
 * Facility class holding the colour resources the toolkit and dialogs are drawn with.
 *
 */
public final class AppConstants {

	public static final int BRANDING_COLOR = R.color.branding_color;
	/**
	 * Several names share one resource. Primary and branding are both branding_color, so changing
	 * that resource changes both. CHECKED_TEXT_COLOR and badgeRingColorRes are both white,
	 * UNCHECKED_TEXT_COLOR and colorText are both dark_gray2, and UNCHECKED_CIRCLE_COLOR and
	 * colorStroke are both light_gray.
	 */
	public static final int PRIMARY_COLOR = R.color.branding_color;
	public static final int SECONDARY_COLOR = R.color.secondary_color;
	public static final int DISABLED_COLOR = R.color.disabled_color;
	public static final int CHECKED_TEXT_COLOR = R.color.white;
	public static final int UNCHECKED_TEXT_COLOR = R.color.dark_gray2;
	public static final int UNCHECKED_CIRCLE_COLOR = R.color.light_gray;
	public static final int badgeRingColorRes = R.color.white;
	public static final int statusBarColorRes = R.color.app_system_status_bar_background_color;
	public static final int colorStroke = R.color.light_gray;
	public static final int colorAlert = R.color.red;
	public static final int colorText = R.color.dark_gray2;
	public static final int headerBackground = R.color.light_gray3;
	public static final int pagerDotColor = R.color.gray;

}
