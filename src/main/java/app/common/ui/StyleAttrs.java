/*
 * Re-exports generated styleable arrays and attribute indexes from the app's R class under fixed
 * names. Toolkit views can then read their custom attributes without naming the app's R. Each
 * int[] is an attribute set for obtainStyledAttributes, and each int is an index into the
 * TypedArray it returns.
 */
package app.common.ui;

import com.dub.app.fortlewis.R;

/**
 * Facility class to resolve the toolkit's style attributes at runtime.
 *
 */
public final class StyleAttrs {

	/**
	 * Each index below is valid only against the array declared just above it. Using it with
	 * another styleable's TypedArray reads the wrong attribute.
	 */
	public static final int[] FlatBackgroundStyleable = R.styleable.FlatBackground;
	public static final int FlatPaintColor = R.styleable.FlatBackground_flatPaintColor;
	public static final int FlatPaintPressedColor = R.styleable.FlatBackground_flatPaintPressedColor;
	public static final int FlatPaintDisabledColor = R.styleable.FlatBackground_flatPaintDisabledColor;
	public static final int FlatCircleOutline = R.styleable.FlatBackground_flatCircleOutline;
	public static final int FlatCircleRadius = R.styleable.FlatBackground_flatCircleRadius;

	public static final int[] RoundImageStyleable = R.styleable.RoundImage;
	public static final int RoundImageOutlineColor = R.styleable.RoundImage_roundImageOutlineColor;
	public static final int RoundImageOutlineWidth = R.styleable.RoundImage_roundImageOutlineWidth;

	public static final int[] ScalableTextStyleable = R.styleable.ScalableText;
	public static final int ScalableTextSizes = R.styleable.ScalableText_scalableTextSizes;

	public static final int[] ScaledBackgroundStyleable = R.styleable.ScaledBackground;
	public static final int ScaledBackgroundWidth = R.styleable.ScaledBackground_scaledBackgroundWidth;
	public static final int ScaledBackgroundHeight = R.styleable.ScaledBackground_scaledBackgroundHeight;

	/**
	 * The rating bar and drawer groups use upper-case names, but they point into R.styleable just
	 * like the camel-case groups above.
	 */
	public static final int[] RATING_BAR_STYLEABLE = R.styleable.RETintableRatingBar;
	public static final int RATING_BAR_EMPTY_STAR = R.styleable.RETintableRatingBar_ratingBarEmptyStar;
	public static final int RATING_BAR_FILLED_STAR = R.styleable.RETintableRatingBar_ratingBarFilledStar;

	public static final int[] VDRAWER = R.styleable.VDrawer;
	public static final int VDRAWER_DOCKED_HEIGHT = R.styleable.VDrawer_vdrawerDockedHeight;

	public static final int[] DisplayRatioFittedFrameLayout = R.styleable.DisplayRatioFittedFrameLayout;
	public static final int DisplayRatioFittedFrameLayout_ratio = R.styleable.DisplayRatioFittedFrameLayout_ratio;

	/**
	 * Only the array is exported for this styleable and the two below, so their attribute indexes
	 * must come from R.
	 */
	public static final int[] ATTRS = R.styleable.UIBVRowItem;

	public static final int[] PICTURES_UPLOADS_VIEW = R.styleable.PicturesUploadsView;

	public static final int[] RERichTextView = R.styleable.RERichTextView;

}
