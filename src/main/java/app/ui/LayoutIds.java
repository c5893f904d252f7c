/*
 * Collects resource identifiers from R as public constants: four layout ids plus one array id held
 * in layoutId.
 */
package app.ui;

/**
 * Facility class to resolve identifiers at runtime. 
 *
 */
public final class LayoutIds {
	
	public static final int layoutId = R.array.avatar_colors;
	public static final int fab_menu_option = R.layout.fab_menu_option;
	public static final int fab_menu_overlay = R.layout.fab_menu_overlay;
	public static final int list_separator = R.layout.list_separator;
	public static final int list_text_header = R.layout.list_text_header;
	
}
