package app.ui;

/**
 * Facility class to resolve identifiers at runtime. 
 *
 */
public final class StringIds {
	
	public static final int stringIdA = R.string.dog_butt_width;
	public static final int stringIdB = R.string.turkey;
	
}
