/*
 * Re-exports layout resource ids from the app's R class under fixed names, so toolkit code can
 * inflate them without naming the app's R. The list rows come in very big, big, medium and small
 * sizes, with round-image and side-hint variants of some.
 */
package app.core.ui;

import com.dub.app.fortlewis.R;

/**
 * Facility class to resolve the toolkit's layouts at runtime.
 *
 */
public final class Layouts {

	public static final int VDRAWER = R.layout.vdrawer;
	public static final int veryBigRow = R.layout.list_row_very_big;
	public static final int veryBigRowRound = R.layout.list_row_very_big_round;
	public static final int bigRow = R.layout.list_row_big;
	public static final int bigRowRound = R.layout.list_row_big_round;
	public static final int bigRowSideHint = R.layout.list_row_big_side_hint;
	public static final int bigRowRoundSideHint = R.layout.list_row_big_round_side_hint;
	public static final int mediumRow = R.layout.list_row_medium;
	public static final int mediumRowSideHint = R.layout.list_row_medium_side_hint;
	public static final int smallRow = R.layout.list_row_small;
	public static final int headerRow = R.layout.list_row_header;
	/**
	 * The loading header, loading indicator and message view are list layouts like the rows, all
	 * taken from the list_ resources.
	 */
	public static final int loadingHeader = R.layout.list_loading_header;
	public static final int loadingIndicator = R.layout.list_loading_indicator;
	public static final int messageView = R.layout.list_message_view;

}
