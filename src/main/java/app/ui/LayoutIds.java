package app.ui;

/**
 * Facility class to resolve identifiers at runtime. 
 *
 */
public final class LayoutIds {
	
	public static final int layoutId = R.layout.dog;
	
}
