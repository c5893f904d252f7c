/*
 * Swaps the app's text fonts for bundled Roboto typefaces loaded from assets and caps the system
 * font scale. installFonts runs once: it clamps the scale, keeps the system serif and puts the
 * custom regular face into Typeface.SERIF by reflection. The wrapped LayoutInflater puts the
 * system serif back for the length of each inflation, restyles every TextView in the new tree,
 * then installs the custom face again. Loaded typefaces are shared through a static cache keyed by
 * asset path.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class FontManager {
	
	/**
	 * Cache keyed by asset path, so each font file is read from assets at most once in normal use.
	 */
	private static final Hashtable<String, Typeface> fontCache = new Hashtable<>();
	/**
	 * Set at the start of installFonts, so any later call returns at once.
	 */
	private static boolean initialized = false;

	/**
	 * Limit font scaling to reasonnable values
	 */
	private static void capFontScale(@NonNull Context context) {
		Resources resources = context.getResources();
		Configuration configuration = resources.getConfiguration();
		// Scales up to 2 are left alone; for example 2.5 becomes 2 and is pushed back into the
		// resources.
		if (configuration.fontScale <= 2) {
			return;
		}

		configuration.fontScale = 2;
		configuration.setTo(configuration);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	// Apply fonts on the UI thread
	public static void applyFontsOnUiThread(final Activity activity, final View view) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    applyFontRecursively(activity, view);
			}
		});
	}

	private static void applyFontRecursively(Context context, View view) {
		// Button and EditText are TextViews too; views that are neither a TextView nor a ViewGroup
		// are left unchanged.
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			Typeface oldTypeface = textView.getTypeface();

			Typeface newTypeface;
			if (oldTypeface != null) {
				// Maps the current style to a file: bold to Bold, italic to Italic, bold and
				// italic to Light, anything else, or no typeface, to Regular.
				boolean bold = oldTypeface.isBold();
				boolean italic = oldTypeface.isItalic();
				// Bold and italic must be tested first, or the bold branch would catch a bold
				// italic view.
				if (bold && italic) { // L'ordre est important
					newTypeface = getLightTypeface(context);
				} else if (bold) {
					newTypeface = getBoldTypeface(context);
				} else if (italic) {
					newTypeface = getItalicTypeface(context);
				} else {
					newTypeface = getRegularTypeface(context);
				}
			}
			else{
				newTypeface = getRegularTypeface(context);
			}
			
			textView.setTypeface(newTypeface);

		} else if (view instanceof ViewGroup) {
            // Walks children depth-first, so a whole inflated tree is restyled in one call.
            ViewGroup m_view = (ViewGroup) view;
			for (int i = 0; i < m_view.getChildCount(); i++) {
				applyFontRecursively(context, m_view.getChildAt(i));
			}
		}
	}

	/**
	 * Wraps a LayoutInflater so that inflated views get the custom font typefaces.
	 */
	public static LayoutInflater wrapLayoutInflater(Context context, final LayoutInflater inflater) {
		// All four inflate overloads follow the same order: restore the system serif, inflate
		// through the wrapped inflater, restyle the tree with the context passed here, then put
		// the custom serif back.
		return new LayoutInflater(context) {

			@Override
			public View inflate(XmlPullParser parser,
								ViewGroup root,
								boolean attachToRoot) {

				restoreSerifTypeface();
				View view = inflater.inflate(parser, root, attachToRoot);
				applyFontRecursively(context, view);
				replaceSerifTypeface();

				return view;
			}

			@Override
			public View inflate(XmlPullParser parser, ViewGroup root) {
				restoreSerifTypeface();
				View view = inflater.inflate(parser, root);
				applyFontRecursively(context, view);
				replaceSerifTypeface();

				return view;
			}

			@Override
			public View inflate(int resource, ViewGroup root) {
				restoreSerifTypeface();
				View view = inflater.inflate(resource, root);
				applyFontRecursively(context, view);
				replaceSerifTypeface();

				return view;
			}

			@Override
			public View inflate(int resource, ViewGroup root,
								boolean attachToRoot) {
				restoreSerifTypeface();
				View view = inflater.inflate(resource, root, attachToRoot);
				applyFontRecursively(context, view);
				replaceSerifTypeface();

				return view;
			}
			
			// The factory is forwarded only when the wrapped inflater has none, because a
			// LayoutInflater factory may be set once.
			@Override
			public void setFactory(LayoutInflater.Factory factory) {
				if(inflater.getFactory() == null){
					inflater.setFactory(factory);
				}
			}
			
			@Override
			public LayoutInflater cloneInContext(Context newContext) {
				return inflater.cloneInContext(newContext);
			}
			
			@Override
			public Context getContext() {
				return inflater.getContext();
			}
			
			@Override
			public LayoutInflater.Filter getFilter() {
				return inflater.getFilter();
			}
			
			@Override
			public void setFilter(LayoutInflater.Filter filter) {
				inflater.setFilter(filter);
			}

			// Identity, hashing and text all come from the wrapped inflater, so the wrapper
			// compares equal to it.
			@Override
			public boolean equals(Object o) {
				return inflater.equals(o);
			}

			@Override
			public int hashCode() {
				return inflater.hashCode();
			}

			@Override
			public String toString() {
				return inflater.toString();
			}
		};
	}

	public static Typeface getBoldTypeface(Context context) {
		return loadTypeface(context, "fonts/Roboto-Bold.ttf");
	}
	
	private static Typeface getItalicTypeface(Context context) {
		return loadTypeface(context, "fonts/Roboto-Italic.ttf");
	}
	
	private static Typeface getLightTypeface(Context context) {
		return loadTypeface(context, "fonts/Roboto-Light.ttf");
	}
	
	public static Typeface getRegularTypeface(Context context) {
		return loadTypeface(context, "fonts/Roboto-Regular.ttf");
	}

	private static Typeface loadTypeface(Context context, String fileName){
		// Lock-free read first; the cache is locked and checked again only when no entry was
		// found.
		Typeface tf = fontCache.get(fileName);
		if(tf == null) {
			synchronized (fontCache){
				if(!fontCache.containsKey(fileName)) {
					tf = Typeface.createFromAsset(context.getAssets(), fileName);
					fontCache.put(fileName, tf);
				}
			}
		}
		return tf;
	}

	public static void installFonts(Context context){
		if(initialized){
			return; //single installation
		}
		initialized = true;

		// systemSerif must be captured before replaceSerifTypeface runs; until this point both
		// fields are null, and the swap methods would store null in Typeface.SERIF.
		capFontScale(context);
	    systemSerif = Typeface.SERIF;
		customSerif = FontManager.getRegularTypeface(context);
		replaceSerifTypeface();
	}
	
	/**
	 * Two values that replaceSerifTypeface and restoreSerifTypeface alternate in Typeface.SERIF.
	 */
	private static Typeface systemSerif, customSerif;
	public static void replaceSerifTypeface(){
		try {
	        setStaticTypefaceField("SERIF", customSerif);
        } catch (Throwable e) {
	        e.printStackTrace();
        }
	}

	private static void setStaticTypefaceField(String fieldName, Typeface typeface) throws IllegalAccessException, NoSuchFieldException {
		final String name = fieldName;
		// Writes a static field of Typeface by reflection; the null target passed to set marks the
		// field as static.
		Field serif = Typeface.class.getDeclaredField(name);
		serif.setAccessible(true);
		serif.set(null, typeface);
	}

	public static void restoreSerifTypeface(){
		try {
		    setStaticTypefaceField("SERIF", systemSerif);
        } catch (Throwable e) {
	        e.printStackTrace();
        }
	}
	
	/**
	 * Pairs each weight with the matching Typeface style constant.
	 */
	public static enum FontWeight{
		NORMAL(Typeface.NORMAL),
		BOLD(Typeface.BOLD);
		
		public int weight;
		FontWeight(int weight){
			this.weight = weight;
		}
	}
	
}
