package app.ui;

/**
 * Facility class to resolve identifiers at runtime. 
 *
 */
public final class DrawableIds {
	
	public static final int RATING_STAR_EMPTY = R.drawable.rating_star_empty;
	public static final int RATING_STAR_FILLED = R.drawable.rating_star_filled;
	public static final int hintFrameBackground = R.drawable.list_row_hint_frame_background;
	
}
