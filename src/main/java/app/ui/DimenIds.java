/*
 * Exposes a fixed set of dimension resource identifiers from R as public constants, so callers can
 * refer to these sizes through one class.
 */
package app.ui;

/**
 * Facility class to resolve identifiers at runtime. 
 *
 */
public final class DimenIds {
	
	public static final int badgeDiameter = R.dimen.badge_diameter;
	public static final int badgeBorder = R.dimen.badge_border;
	public static final int spinnerDropDownMinHeight = R.dimen.spinner_drop_down_min_height;
	public static final int dialogButtonSpacing = R.dimen.dialog_button_spacing;
	public static final int listButtonHeight = R.dimen.list_button_height;
	public static final int cornerRadius = R.dimen.corner_radius;
	
}
