package app.ui;

/**
 * Facility class to resolve identifiers at runtime. 
 *
 */
public final class StringIds {
	
	public static final int overflowBottomDialogStyle = R.style.OverflowBottomDialog;
	public static final int overflowTopRightDialogStyle = R.style.OverflowTopRightDialog;
	
}
