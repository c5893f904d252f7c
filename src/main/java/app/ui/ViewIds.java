/*
 * Re-exports view id resources from the app's R class under fixed names. They are grouped by
 * resource prefix: alert dialog parts, multi-choice dialog parts, the floating action menu, the
 * drawer and lists, message views, and list rows.
 */
package app.ui;

import com.dub.app.fortlewis.R;

/**
 * Facility class to resolve view identifiers at runtime.
 *
 */
public final class ViewIds {

	/**
	 * Camel-case names for the dialog_ ids; each drops the underscores but keeps the dialog
	 * prefix.
	 */
	public static final int dialogButtonLayout = R.id.dialog_button_layout;
	public static final int dialogCancelButton = R.id.dialog_cancel_button;
	public static final int dialogInput = R.id.dialog_input;
	public static final int dialogInputMessage = R.id.dialog_input_message;
	public static final int dialogMessage = R.id.dialog_message;
	public static final int dialogNeutralButton = R.id.dialog_neutral_button;
	public static final int dialogOkButton = R.id.dialog_ok_button;
	public static final int dialogRichMessage = R.id.dialog_rich_message;
	public static final int dialogScrollButton = R.id.dialog_scroll_button;
	public static final int dialogScrollButtonContainer = R.id.dialog_scroll_button_container;
	public static final int dialogScrollView = R.id.dialog_scroll_view;

	/**
	 * Ids of the multi_choice_ resources.
	 */
	public static final int multiChoiceContent = R.id.multi_choice_content;
	public static final int multiChoiceList = R.id.multi_choice_list;
	public static final int multiChoiceSubtitle = R.id.multi_choice_subtitle;
	public static final int multiChoiceTitle = R.id.multi_choice_title;

	/**
	 * This group keeps the resource names unchanged in snake case. header_text sits here although
	 * it has no fab_ prefix.
	 */
	public static final int fab_menu = R.id.fab_menu;
	public static final int fab_open_button = R.id.fab_open_button;
	public static final int fab_open_button_label = R.id.fab_open_button_label;
	public static final int fab_option_circle = R.id.fab_option_circle;
	public static final int fab_option_icon = R.id.fab_option_icon;
	public static final int fab_option_name = R.id.fab_option_name;
	public static final int fab_option_touch_area = R.id.fab_option_touch_area;
	public static final int fab_options = R.id.fab_options;
	public static final int fab_overlay = R.id.fab_overlay;
	public static final int header_text = R.id.header_text;

	/**
	 * HEADER, TOP_SEPARATOR_LINE and CONTAINER drop the vdrawer_ prefix of their resources.
	 * LIST_VIEW and RECYCLER_VIEW have no prefix.
	 */
	public static final int HEADER = R.id.vdrawer_header;
	public static final int TOP_SEPARATOR_LINE = R.id.vdrawer_top_separator_line;
	public static final int CONTAINER = R.id.vdrawer_container;
	public static final int LIST_VIEW = R.id.list_view;
	public static final int RECYCLER_VIEW = R.id.recycler_view;

	/**
	 * Ids of the message_ resources.
	 */
	public static final int messageImage = R.id.message_image;
	public static final int messageTitle = R.id.message_title;
	public static final int messageAction = R.id.message_action;

	/**
	 * Ids of the row_ resources. headerAction at the end is the header_action resource, not a row_
	 * one.
	 */
	public static final int rowIconFrame = R.id.row_icon_frame;
	public static final int rowHintFrame = R.id.row_hint_frame;
	public static final int rowImage = R.id.row_image;
	public static final int rowBadge = R.id.row_badge;
	public static final int rowLabel = R.id.row_label;
	public static final int rowSideHintFrame = R.id.row_side_hint_frame;
	public static final int rowText = R.id.row_text;
	public static final int rowSideHint = R.id.row_side_hint;
	public static final int rowDetail = R.id.row_detail;
	public static final int headerAction = R.id.header_action;

}
