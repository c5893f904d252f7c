package app.ui;

/**
 * Facility class to resolve identifiers at runtime. 
 *
 */
public final class DimenIds {
	
	public static final int dimenIdA = R.dimen.dog_butt_width;
	public static final int dimenIdB = R.dimen.dogtag_icon_size;
	public static final int dimenIdC = R.dimen.dogtag_padding_size;
	public static final int dimenIdD = R.dimen.settings_elem_height;
	
}
