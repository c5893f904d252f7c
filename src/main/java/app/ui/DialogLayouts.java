package app.ui;

import com.dub.app.fortlewis.R;

/**
 * Facility class to resolve the dialog layouts at runtime.
 *
 */
public final class DialogLayouts {

	public static final int dialog = R.layout.dialog_alert;
	public static final int multiChoiceBottom = R.layout.dialog_multi_choice_bottom;
	public static final int multiChoiceTopRight = R.layout.dialog_multi_choice_top_right;
	public static final int multiChoiceCentered = R.layout.dialog_multi_choice_centered;

}
