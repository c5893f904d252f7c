package app.ui;

/**
 * Facility class to resolve identifiers at runtime. 
 *
 */
public final class DrawableIds {
	
	public static final int drawableIdA = R.drawable.dog_butt;
	public static final int drawableIdB = R.drawable.dog_coin;
	public static final int drawableIdC = R.drawable.singleton_dog_head;
	
}
