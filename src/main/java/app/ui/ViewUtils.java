/*
 * Static helpers for Android views, grouped around a few jobs: walking view trees up or down to
 * find views by class, tinting and sizing widgets, drawing badges and markers into bitmaps,
 * styling text with spans, reading and writing cookies and shared preferences, and running fade,
 * slide and height animations. The largest part is a dialog system. DialogBuilder or
 * ListDialogBuilder collects settings, showDialogOnUiThread or showMultiChoiceDialog posts the
 * work to the UI thread, and buildDialog or buildMultiChoiceDialog inflates a layout and wires its
 * buttons and listeners from those settings. Within one dialog, the buttons and the cancel
 * listener share a one-element boolean array, so a button click stops the cancel path from running
 * as well. Two static fields hold state for the whole process: a fallback view-id counter and a
 * lazily loaded color palette.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.androidutils.view.uicomponents.RERippleTouchFeedbackView;
import com.jalladex.androidutils.view.uicomponents.RETextView;
import com.jalladex.androidutils.view.uicomponents.ViewSizeObserver;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.cache.item.Identifiable;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.utils.pair.NonNullPair;
import app.theme.BrandingStore;
import app.ui.accessibility.AccessibilityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    /**
     * Used only by generateViewId below API 17. It starts at 1, so the first fallback id handed
     * out is 1 and 0 is never returned.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    /**
     * Filled on first use by getColorPalette and never cleared by the shown code, so the palette
     * from the first context that loaded it is reused for the life of the process.
     */
    private static int[] colorCache = null;

    /**
     * Tries each class in the order given and returns the ancestor found for the first class that
     * has any match. This is not the nearest match overall. For classes {A, B}, a distant A
     * ancestor wins over a closer B ancestor. exactmatch true requires the runtime class to equal
     * the class; false lets subclasses match. A null view, or no match for any class, gives null.
     */
    @Nullable
    public static View findAncestorOfAny(@Nullable View view, boolean exactmatch, @Nullable Class<? extends View>... viewClasses) {
        // A null varargs array, as opposed to an empty one, is rejected here before the loop
        // touches it.
        if (viewClasses == null) {
            return null;
        }

        for (Class<? extends View> viewClass : viewClasses) {
            View parentFound = findAncestorMatching(view, viewClass, exactmatch);

            if (parentFound != null) {
                return parentFound;
            }
        }
        return null;
    }

    /**
     * Decodes the file, then rotates it upright using its EXIF orientation. Only OutOfMemoryError
     * is caught and leads to a retry; any other throwable reaches the caller. The caller's options
     * object is changed in place, so it keeps the final sample size after the call.
     */
    public static Bitmap decodeBitmapOriented(File file, BitmapFactory.Options options) {
    	Bitmap result = null;
    	boolean retry;
    	
    	do {
    		retry = false;
    		try {
	    		result = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	
	    		// getExifRotation returns 0 both for upright images and when the EXIF data cannot
	    		// be read, and in both cases the decoded bitmap is returned as is.
	    		int rotation = getExifRotation(file.getAbsolutePath());
	    		
	    		if (rotation != 0) {
	    			Matrix matrix = new Matrix();
				    matrix.postRotate(rotation);
				    // Produces a new rotated bitmap; the filter flag smooths the resampling. A
				    // 400x300 bitmap with rotation 90 comes back as 300x400.
				    result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
	    		}
    		}
    		catch (OutOfMemoryError e) {
    			// Each out-of-memory failure halves the decode resolution on the next pass. Null
    			// options start at sample size 2, and sample sizes of 0 or 1 also jump to 2. Any
    			// larger value doubles, so 2 becomes 4 and then 8, each pass decoding a quarter of
    			// the pixels of the one before.
    			retry = true;
    			
    			if (options == null) {
    				options = new BitmapFactory.Options();
    				options.inSampleSize = 2;
    			}
    			else {
    				int sampleSize = options.inSampleSize;
    				
    				if (sampleSize > 1) {
    					sampleSize = sampleSize * 2;
    					options.inSampleSize = sampleSize;
    				}
    				else {
    					options.inSampleSize = 2;
    				}
    			}
    		}
    	}
    	while (retry);
    	
    	return result;
    }

    /**
     * Returns the chain of parents from begin up to and including the first one whose class is
     * exactly type. It returns null when no parent matches, when either argument is null, or when
     * the chain ends first.
     */
    @Nullable
    public static List<View> getAncestors(@Nullable View begin, @Nullable Class<? extends View> type) {
        return listAncestorsWith(begin, type, true);
    }

    /**
     * The ColorStateList picks the first state set that matches, so the unchecked entry (the
     * negated state_checked) must stay paired with uncheckedColor at index 0. Any failure while
     * applying the tint is printed and otherwise ignored.
     */
    public static void setCheckBoxTint(AppCompatCheckBox checkbox, final int uncheckedColor, final int checkedColor) {
        int[][] states = {
                new int[]{
                        -android.R.attr.state_checked
                },
                new int[]{
                        android.R.attr.state_checked
                }
        };

        int[] colors = {
                uncheckedColor,
                checkedColor
        };

        try {
            checkbox.setSupportButtonTintList(new ColorStateList(states, colors));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * exactClass picks between an exact class match and one that also accepts subclasses. The
     * fresh list becomes the accumulator that collectAncestors fills.
     */
    @Nullable
    public static List<View> listAncestorsWith(@Nullable View begin, @Nullable Class<? extends View> type, boolean exactClass) {
        return collectAncestors(begin, type, new ArrayList<View>(), exactClass);
    }

    /**
     * Same two-state color list as setCheckBoxTint, applied to a radio button's button drawable;
     * failures are printed and swallowed.
     */
    public static void setRadioButtonTint(AppCompatRadioButton radioButton, int uncheckedColor, int checkedColor) {
        int[][] states = {
                new int[]{
                        -android.R.attr.state_checked
                },
                new int[]{
                        android.R.attr.state_checked
                }
        };

        int[] colors = {
                uncheckedColor,
                checkedColor
        };

        try {
            radioButton.setSupportButtonTintList(new ColorStateList(states, colors));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks up recursively, adding each parent before it tests that parent. The starting view
     * itself is never tested. For a Button inside a LinearLayout inside a FrameLayout, searching
     * for FrameLayout yields [LinearLayout, FrameLayout]. The list is discarded and null returned
     * as soon as a parent is missing or is not a View, so callers see either a chain ending in a
     * match or null.
     */
    @Nullable
    private static List<View> collectAncestors(@Nullable View view, @Nullable Class<? extends View> viewClass, @NonNull List<View> accumulator, boolean isExactClass) {
        if (view == null || viewClass == null) {
            return null;
        }

        ViewParent parent = view.getParent();

        if (!(parent instanceof View)) {
            return null;
        }

        View parentView = (View) parent;
        accumulator.add(parentView);

        // The test uses the parent's own class. With isExactClass false, any subclass of viewClass
        // also ends the walk.
        if (isClassMatch(viewClass, parent.getClass(), isExactClass)) {
            return accumulator;
        }
        
        return collectAncestors(parentView, viewClass, accumulator, isExactClass);
    }

    /**
     * setBackground exists only from API 16, so older devices fall back to the older call that
     * does the same thing.
     */
    public static void setBackgroundCompat(View view, Drawable bg) {
    	if (Build.VERSION.SDK_INT >= 16) {
    		view.setBackground(bg);
    	}
    	else {
    		view.setBackgroundDrawable(bg);
    	}
    }

    /**
     * Measures the current clip region, not the whole canvas, so after a clipRect or save/clip the
     * result shrinks to match.
     */
    public static int getClipHeight(@NonNull Canvas canvas) {
        Rect bounds = canvas.getClipBounds();
        return Math.abs(bounds.bottom - bounds.top);
    }

    /**
     * A null text clears the field. Non-null text also moves the cursor to the end, so the user
     * continues typing after the last character.
     */
    public static void setTextSafely(EditText view, String text) {
		if (view == null) {
			return;
		}
		
    	if (text == null) {
    		view.setText("");
    	}
    	else {
    		view.setText(text);
    		view.setSelection(text.length());
    	}
    }

    /**
     * Width counterpart of getClipHeight, again taken from the current clip bounds.
     */
    public static int getClipWidth(@NonNull Canvas canvas) {
        Rect bounds = canvas.getClipBounds();
        return Math.abs(bounds.right - bounds.left);
    }

    /**
     * Background and icon each get a single-color list, so the same color is shown in every state.
     * Errors are printed and ignored.
     */
    public static void setFabTints(@NonNull FloatingActionButton fab, int backgroundColor, int tintColor) {
        try {
            fab.setSupportBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            fab.setSupportImageTintList(ColorStateList.valueOf(tintColor));
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a color resource through the context's resources; see getColorFromResources for how
     * the lookup is done.
     */
    public static int getColorRes(Context context, @ColorRes int colorResId) {
    	return getColorFromResources(context.getResources(), colorResId);
    }

    /**
     * The index-0 entries of both color arrays pair with the unchecked state set and the index-1
     * entries with checked, so the order of the arguments into each array matters. Track and thumb
     * get separate lists because the two parts usually differ in color.
     */
    public static void setSwitchTints(SwitchCompat swc, int trackColorNormal, int thumbColorNormal, int trackColorChecked, int thumbColorChecked) {
		int[][] states = {
				new int[]{
						-android.R.attr.state_checked
				},
				new int[]{
						android.R.attr.state_checked
				}
		};

		int[] thumbColors = {
				thumbColorNormal,
				thumbColorChecked
		};

		int[] trackColors = {
				trackColorNormal,
				trackColorChecked
		};

		Drawable track = swc.getTrackDrawable();
		Drawable thumb = swc.getThumbDrawable();

		DrawableCompat.setTintList(DrawableCompat.wrap(track), new ColorStateList(states, trackColors));
		DrawableCompat.setTintList(DrawableCompat.wrap(thumb), new ColorStateList(states, thumbColors));
	}

    /**
     * Uses the single-argument Resources.getColor, which resolves without a theme.
     */
    public static int getColorFromResources(Resources resources, @ColorRes int colorResId) {
    	return resources.getColor(colorResId);
    }

    /**
     * A 5 px radius with no x or y offset draws an even glow around the glyphs rather than a drop
     * shadow.
     */
    public static void setTextShadowColor(TextView textView, int color) {
		textView.setShadowLayer(5, 0, 0, color);
	}

    public static int getViewColor(View view, int colorResId) {
    	return getColorFromResources(view.getResources(), colorResId);
    }

	/**
	 * View.setAlpha exists only from API 11; on older devices the call does nothing.
	 */
	public static void setViewAlpha(@Nullable View view, float value) {
		if (view == null) {
			return;
		}
    	
		if (Build.VERSION.SDK_INT >= 11) {
			view.setAlpha(value);
		}
    }

    /**
     * Starts at child's parent, so a view is never its own descendant and isDescendant(v, v) is
     * false. The loop ends when getParent returns null at the top of the hierarchy.
     */
    public static boolean isDescendant(View child, View possibleAncestor) {
		if (child == null || possibleAncestor == null) return false;
		
		ViewParent current = child.getParent();
		
		while (current != null) {
			if (current == possibleAncestor) return true;
			current = current.getParent();
		}
		
		return false;
	}
    
    @SuppressLint("InlinedApi")
    public static Context wrapDialogContext(Activity activity) {
    	Context res;
    	
    	if (isSamsungLegacy()) {
    		res = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog);
    	}
    	else {
    		res = activity;
    	}
    	
    	return res;
    }

    /**
     * Any value above 9 collapses to "9+", so 10 and 250 look the same. Zero and negative values
     * pass through unchanged, for example "-3".
     */
    public static String formatBadgeCount(int value) {
		return value > 9 ? "9+" : Integer.toString(value);
	}

    /**
     * Safe to call from a background thread because the toast is created inside the runnable
     * posted to the activity's UI thread.
     */
    public static void showToastOnUiThread(Activity activity, CharSequence text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

    /**
     * On API 21 and later, removeAllCookies runs with no completion callback and flush writes the
     * now-empty store to disk. Earlier versions must wrap the removal in a CookieSyncManager
     * start/stop/sync sequence for the change to be persisted.
     */
    public static void clearCookies(@NonNull Context context) {
		if (Build.VERSION.SDK_INT >= 21) {
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		}
		else {
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
			cookieSyncManager.startSync();
	
			CookieManager cookieManager = CookieManager.getInstance();
			
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			
			cookieSyncManager.stopSync();
			cookieSyncManager.sync();
		}
    }

    /**
     * Recurses depth-first through the whole subtree. Besides the view's pressed flag, it resets
     * RoundedRippleDrawable backgrounds, which keep their own press state separate from the view.
     */
    public static void clearPressedState(@Nullable View root) {
		if (root == null) {
			return;
		}
		
		if (root.isPressed()) {
			root.setPressed(false);
		}
		
		Drawable background = root.getBackground();
		
		if (background instanceof RoundedRippleDrawable) {
			((RoundedRippleDrawable) background).resetPressState();
		}
		
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			
			for (int i = 0; i < group.getChildCount(); i++) {
				clearPressedState(group.getChildAt(i));
			}
		}
	}

    /**
     * Searches depth-first, checking each view before its children, and includes the root. A
     * subclass of any listed type counts, and the first view reached in that order is returned. It
     * returns null when nothing matches.
     */
    public static View findFirstViewOfClasses(View root, Class<?>... recognizedTypes) {
		List<Class<?>> list = new ArrayList<>();
		Collections.addAll(list, recognizedTypes);
		return findViewOfClasses(root, list);
	}

    /**
     * Focus is requested before showSoftInput because the input method only opens for a view that
     * has focus.
     */
    public static void focusAndShowKeyboard(Context context, View v) {
		if (v == null) return;
		
		InputMethodManager imm =  (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    v.requestFocus();
	    imm.showSoftInput(v, 0);
	}

    /**
     * Shorthand for clipRoundedRect with no inset, so the rounded shape fills the whole clip area.
     */
    public static void clipRoundRect(@NonNull Context context, @NonNull Canvas canvas, float radius) {
        clipRoundedRect(context, canvas, radius, 0);
    }

    /**
     * Position in absolute screen coordinates, including status bar and window offsets, unlike
     * getLeft/getTop, which are relative to the parent.
     */
    @NonNull
    public static Point getScreenLocation(@NonNull View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Point(location[0], location[1]);
    }

    /**
     * Setting the field to its own text through setTextSafely only moves the cursor to the end
     * after focus and keyboard are requested. buildDialog calls this when the dialog is shown.
     */
    public static void refocusText(Context context, EditText editText) {
		focusAndShowKeyboard(context, editText);
		setTextSafely(editText, editText.getText().toString());
	}
    
	/**
	 * Clips the canvas to a rounded rectangle inset on all four sides by topRadius, with corner
	 * radius radius. Only the clip's size is used, and path coordinates are measured from the
	 * canvas origin. Example: a 200x100 clip, originalRadius 20, innerRadius 4, minRadius 0. Then
	 * maxRadius=100, radius=20, maxInnerRadius=80, topRadius=4, and the shape runs from (4,4) to
	 * (196,96) with 20 px corners.
	 */
	public static void clipRoundedRect(@NonNull Context context, @NonNull Canvas canvas, float originalRadius, float innerRadius) {
        final float clipW = getClipWidth(canvas);
        final float clipH = getClipHeight(canvas);

        // An empty clip has nothing to shape, and returning early keeps the radius math from
        // working with zero sizes.
        if (clipW <= 0 || clipH <= 0) {
            return;
        }

        final float maxRadius = Math.min(clipW, clipH);

        // A negative radius becomes 0. Any radius is capped at half the shorter side so that two
        // opposite corners cannot overlap.
        float radius = originalRadius < 0 ? 0 : Math.min(originalRadius, maxRadius / 2);
        // Only on API 24 exactly (Build.VERSION_CODES.N) is the inset forced to at least 1 dp; on
        // every other version the minimum is 0.
        float minRadius = Build.VERSION.SDK_INT == Build.VERSION_CODES.N ? dpToPx(context, 1) : 0;
        float maxInnerRadius = Math.max(minRadius, maxRadius - radius);
        // A negative innerRadius, or one under the minimum, is replaced by the minimum. Any other
        // value is used as given. Both cases are capped by maxInnerRadius.
        float topRadius = innerRadius < 0 || innerRadius < minRadius? Math.min(minRadius, maxInnerRadius) : Math.min(maxInnerRadius, innerRadius);

        Path path = new Path();

        float horizontalInset = topRadius + 0;
        float verticalInset = topRadius + 0;

        // The outline starts on the top edge just after the top-left corner and runs clockwise.
        // The arcs start at 270, 0, 90 and 180 degrees and each sweeps 90 degrees, giving the
        // top-right, bottom-right, bottom-left and top-left corners.
        path.moveTo(horizontalInset + radius, verticalInset + 0);

        path.lineTo(clipW - radius - topRadius, verticalInset);
        path.arcTo(new RectF(clipW - (radius * 2) - topRadius, verticalInset, clipW - topRadius, verticalInset + (radius * 2)), 270, 90);

        path.lineTo(clipW - topRadius, clipH - radius - topRadius);
        path.arcTo(new RectF(clipW - (radius * 2) - topRadius, clipH - (radius * 2) - topRadius, clipW - topRadius, clipH - topRadius), 0, 90);

        path.lineTo(horizontalInset + radius, clipH - topRadius);
        path.arcTo(new RectF(horizontalInset, clipH - (radius * 2) - topRadius, horizontalInset + (radius * 2), clipH - topRadius), 90, 90);

        path.lineTo(horizontalInset, verticalInset + radius);
        path.arcTo(new RectF(horizontalInset, verticalInset, horizontalInset + (radius * 2), verticalInset + (radius * 2)), 180, 90);

        path.close();
        // clipPath intersects with whatever clip is already active and lasts until the canvas is
        // restored, so callers should wrap the call in save/restore.
        canvas.clipPath(path);
    }

    /**
     * Reads the cookie header the WebView CookieManager holds for url and returns the value of the
     * first pair whose trimmed name equals cookieName. It returns null for a blank name, for no
     * cookies, or for no match.
     */
    public static String getCookieValue(String url, String cookieName) {
		if (CoreUtils.isBlank(cookieName)) {
			return null;
		}
		
		CookieManager manager = CookieManager.getInstance();
		String cookieString = manager.getCookie(url);
		
		if (CoreUtils.isBlank(cookieString)) {
			return null;
		}
		
		for (String token : cookieString.split(";")) {
			if (CoreUtils.isBlank(token)) {
				continue;
			}

			// The limit of 2 keeps any '=' inside the value. For "a=1; token=x=y", looking up
			// token returns "x=y". Tokens with no '=' give a single part and are skipped.
			String[] parts = token.split("=", 2);
			
			if ((parts.length == 2) && (parts[0] != null) && (parts[1] != null)) {
				parts[0] = parts[0].trim();
				parts[1] = parts[1].trim();
				
				if (CoreUtils.isBlank(parts[0])) {
					continue;
				}
				
				if (parts[0].equals(cookieName)) {
					String cookieValue = parts[1];
					return cookieValue;
				}
			}
		}
        
        return null;
    }

    /**
     * Builds an ACTION_CANCEL event at coordinates (0,0) with the current time as both down and
     * event time, and sends it through the hierarchy so children drop any gesture in progress. The
     * event is recycled afterwards because it came from the obtain pool.
     */
    public static void cancelTouches(ViewGroup root) {
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        root.dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    /**
     * Keeps the RGB channels and replaces the original alpha entirely. alpha is clamped to [0,1]
     * and truncated when scaled, so 0.5 gives 127, not 128, and 1.7 gives 255.
     */
    public static int withAlpha(int color, float alpha) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int a;

        if (alpha < 0) alpha = 0;
        else if (alpha > 1) alpha = 1;

        a = (int) (255 * alpha);

        return Color.argb(a, r, g, b);
    }

	/**
	 * The keyboard is closed through the view's window token, so v must still be attached for this
	 * to work. Focus is cleared afterwards so the keyboard does not reopen on that field.
	 */
	public static void hideKeyboard(Context context, View v) {
		if (v == null) {
			return;
		}

		InputMethodManager imm =  (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		v.clearFocus();
	}

    /**
     * Creates a SpannableString for a given text, setting color, underline and clickable
     * behavior for a specified substring range. The substring is highlighted using the
     * branding color and clicking it triggers the provided ClickableSpan.
     *
     * @param context the context used to determine color
     * @param text the full text to be spannable
     * @param startPos the start index of the clickable part
     * @param endPos the end index (exclusive)
     * @param span the ClickableSpan to handle interaction
     * @return a SpannableString with styled and clickable text
     */
    @NonNull
    public static SpannableString makeLinkSpannable(@NonNull Context context, @NonNull String text, int startPos, int endPos, @NonNull ClickableSpan span) {
        SpannableString spannable = new SpannableString(text);

        // Any range that is empty, reversed or outside the text returns the text with no styling
        // at all. For example, startPos 3 with endPos 3 is rejected.
        if (startPos < 0 || startPos >= spannable.length() || endPos <= startPos || endPos > spannable.length()) {
            return spannable;
        }

        // The link color comes from BrandingStore, so it follows the app's branding rather than
        // the theme's link color.
        spannable.setSpan(new ForegroundColorSpan(BrandingStore.getUiBrandingColor(context)), startPos, endPos, Spanned.SPAN_COMPOSING);
        spannable.setSpan(new UnderlineSpan(), startPos, endPos, Spanned.SPAN_COMPOSING);
        // The ClickableSpan only receives taps when the TextView showing this text has a movement
        // method such as LinkMovementMethod.
        spannable.setSpan(span, startPos, endPos, Spanned.SPAN_COMPOSING);

        return spannable;
    }

    @SuppressLint("NewApi")
	public static void copyToClipboard(Context context, String text) {
		if (Build.VERSION.SDK_INT < 11) {
			ClipboardManager clipboard =  (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
		else {
			android.content.ClipboardManager clipboard =  (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("", text));
		}
	 }

    /**
     * Masks off the alpha byte and formats six uppercase hex digits with no '#'. For example
     * 0x80FF0000 gives "FF0000" and 0xFF00000A gives "00000A". The catch falls back to "FFFFFF".
     */
    public static String toHexColor(int color) {
		try {
			return String.format("%06X", (0xFFFFFF & color));
		} catch (Throwable e) {
			e.printStackTrace();
			return "FFFFFF";
		}
	}
    
    /**
     * Posts setBadgeCount to the UI thread, so callers on any thread can update the badge.
     */
    public static void setBadgeOnUiThread(Activity activity, final TextView badge, final int value) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    setBadgeCount(badge, value);
			}
		});
	}

    /**
     * Badge diameter and ring width come from dimension resources and the ring color from a color
     * resource. The fill color is the caller's. The bitmap is exactly diameter square, and
     * drawCircleBadge fills it edge to edge.
     */
    public static Bitmap createBadgeBitmap(Context context, int badgeValue, int color) {
        final int diameter = context.getResources().getDimensionPixelSize(DimenIds.badgeDiameter); // Diameter of the badge
        final int border = context.getResources().getDimensionPixelSize(DimenIds.badgeBorder);
        final int borderColorRes = getColorRes(context, AppConstants.badgeRingColorRes);

        // Create a bitmap with the badge color
        Bitmap badgeBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(badgeBitmap);

        drawCircleBadge(context, canvas, diameter, border, color, borderColorRes, badgeValue);

        return badgeBitmap;
    }

    /**
     * Both bounds are inclusive, so isSdkInRange(21, 22) matches API 21 and 22 only.
     */
    private static boolean isSdkInRange(int minInclusive, int maxInclusive) {
        int version = Build.VERSION.SDK_INT;
        return version >= minInclusive && version <= maxInclusive;
    }

    /**
     * Zero hides the badge with INVISIBLE rather than GONE, so it keeps its space and the layout
     * does not shift when the count changes. Other values, including negative ones, are shown
     * through formatBadgeCount.
     */
    @UiThread
    public static void setBadgeCount(TextView badge, int value) {
    	if (badge == null) return;
    	
        try {
        	if (value == 0) {
            	badge.setVisibility(View.INVISIBLE);
        	}
        	else {
            	badge.setVisibility(View.VISIBLE);
                badge.setText(formatBadgeCount(value));
        	}
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The badge is drawn at a fixed 32 dp size from the canvas origin, whatever bounds the
     * drawable is given. setAlpha and setColorFilter are deliberately no-ops, and getOpacity
     * reports TRANSLUCENT because the corners outside the circle stay empty.
     */
    public static Drawable createBadgeDrawable(Context context, int value, int color) {
        return new Drawable() {
			public void draw(@NonNull Canvas canvas) {
                drawBadge(context, canvas, value, color);
			}

			public void setAlpha(int alpha) {
				// Nothing.
			}

			public void setColorFilter(ColorFilter cf) {
				// Nothing.
			}

			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}
		};
    }

	/**
	 * The manufacturer comparison ignores case, and the device must also be on API 21 or 22.
	 */
	private static boolean isSamsungLegacy() {
		return Build.MANUFACTURER.equalsIgnoreCase("samsung") && isSdkInRange(21, 22);
	}

	@ColorInt
	public static int getAvatarColor(@NonNull Context context, @Nullable String label) {
		int[] palette = getColorPalette(context);

		int hash;
		if (CoreUtils.isEmpty(label))
			hash = 0;
		else {
			hash = 0;
			for (int i = 0; i < label.length(); i++) {
				hash += label.charAt(i);
			}
		}

		return palette[hash % palette.length];
	}

	@Nullable
	public static Drawable getTintedDrawable(@NonNull Context context, @DrawableRes int drawableRes, @ColorInt @Nullable Integer tintColor) {
		Drawable drawable = context.getResources().getDrawable(drawableRes);

		if (tintColor != null) {
			DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
			DrawableCompat.setTint(drawable, tintColor);
		}

		return drawable;
	}

    /**
     * Location counts as enabled if either the GPS or the network provider is on. Each provider
     * query fails on its own and counts as off, so one failing provider does not hide the other.
     */
    public static boolean isLocationEnabled(@NonNull Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        
        boolean gpsEnabled = false;
        
        try {
        	gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch (Throwable e) {
        	// Nothing.
        }
        
        boolean networkEnabled = false;
        
        try {
        	networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch (Throwable e) {
        	// Nothing.
        }
        
        return gpsEnabled || networkEnabled;
    }

	/**
	 * Exact mode compares classes with equals. Otherwise any subclass of expectedClass matches,
	 * through isAssignableFrom.
	 */
	private static boolean isClassMatch(Class<?> expectedClass, Class<?> actualClass, boolean isExactClassMatch) {
		return isExactClassMatch ? expectedClass.equals(actualClass) : expectedClass.isAssignableFrom(actualClass);
	}
    
    /**
     * Setting an empty click listener makes the view clickable, so it consumes taps instead of
     * letting them reach the views behind or around it. The view is also marked as not important
     * for accessibility so screen readers skip it.
     */
    public static void disableClickable(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		AccessibilityUtils.setImportance(view, AccessibilityUtils.Importance.NO);
	}

    /**
     * Animates the layout height from the current measured height to targetHeight over 300 ms.
     * Going from 100 to 300 at factor 0.5 sets height 200. The AlphaAnimation(0,0) is only a
     * timer: applyTransformation is overridden without calling super, so no alpha is applied and
     * only the layout params change on each frame. The final height stays in the layout params
     * after the animation ends.
     */
    public static void animateViewHeight(final View view, float targetHeight) {
        view.clearAnimation();
        final float startHeight = view.getMeasuredHeight();
        final float deltaHeight = targetHeight - startHeight;
        AlphaAnimation heightAnimation = new AlphaAnimation(0, 0) {
            @Override
            protected void applyTransformation(float factor, Transformation transform) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) return;
                params.height = (int)(startHeight + deltaHeight * factor);
                view.setLayoutParams(params);
            }
        };
        heightAnimation.setDuration(300);
        heightAnimation.setFillAfter(false);
        
        view.startAnimation(heightAnimation);
    }

	public static boolean isTextOverflowing(TextPaint textPaint, float leftX, float topY, float rightX, float bottomY, String text) {
		if (CoreUtils.isEmpty(text)) return false;
		
		int availableWidth = (int)Math.abs(rightX - leftX);
		float availableHeight = bottomY - topY;
		
		StaticLayout sl = new StaticLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
			    
		int lastVisibleLine = -1;
		    
		for (int i = 0; i < sl.getLineCount(); i++) {
			if (sl.getLineBottom(i) > availableHeight) {
			    break;
			}
			lastVisibleLine = i;
		}
			    
		if (lastVisibleLine < 0) {
			return true;
		}
			    
		final int endIndex;
			    
		try {
			endIndex = Math.max(0, sl.getLineEnd(lastVisibleLine));
		}
		catch (Throwable e) {
			return false;
		}
		    
		boolean isOverflowing = false;			    
		int restSize = text.length() - endIndex;
		    
		if (restSize != 0) {
			isOverflowing = true;
		}
		
		return isOverflowing;
	}
    
    /**
     * Forces an unconstrained measure and a layout at the view's natural size before drawing, so
     * it also works on views that were never attached. This overwrites any existing layout of the
     * view. The cache bitmap is copied because turning caching off afterwards releases the cached
     * one.
     */
    @NonNull
    public static Bitmap captureViewBitmap(@NonNull View targetView) {
        // Enable caching on the target view
        targetView.setDrawingCacheEnabled(true);
        targetView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        targetView.layout(0, 0, targetView.getMeasuredWidth(), targetView.getMeasuredHeight());
    
        // Generate the drawing cache
        targetView.buildDrawingCache(true);
    
        // Create a copy of the cached bitmap
        Bitmap cachedBitmap = targetView.getDrawingCache();
        Bitmap bitmapCopy = Bitmap.createBitmap(cachedBitmap); 
    
        // Disable caching on the target view
        targetView.setDrawingCacheEnabled(false);
    
        return bitmapCopy;
    }

	/**
	 * Rows in the closed spinner use the stock simple_spinner_item layout. Only drop-down rows get
	 * a minimum height from a dimension resource and centered text, and the centering applies only
	 * when the row view is a TextView.
	 */
	public static <T>ListItemAdapter<T> createSpinnerAdapter(Context context, T[] items) {
		return new ListItemAdapter<T>(context, android.R.layout.simple_spinner_item, items) {
			@Override
			public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
				View itemView = super.getDropDownView(position, convertView, parent);
				itemView.setMinimumHeight(context.getResources().getDimensionPixelSize(DimenIds.spinnerDropDownMinHeight));
			    if (itemView instanceof TextView) {
			    	TextView textView = (TextView)itemView;
					textView.setGravity(Gravity.CENTER);
			    }
			    return itemView;
			}
		};
	}

    /**
     * Reports only the default active network. If that network exists but is not yet connected,
     * the result is false.
     */
    public static boolean isNetworkConnected(Context context) {
		boolean isConnected;
	
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connManager.getActiveNetworkInfo();
	
	    isConnected = (network != null) && network.isConnected();
	
		return isConnected;
	}

    /**
     * Blocks a background thread until the UI thread runs a posted runnable, which means every
     * message queued on it before that runnable has been handled. On the main thread it returns at
     * once, since waiting there would block the very thread that must run the runnable.
     */
    public static void runOnUiThreadAndWait(@NonNull Activity activity) {
        if (isMainThread()) return;
        final Object lock = new Object();
        
        // The posted runnable needs this same lock before it can notify, so it cannot send its
        // notification until this thread gives the lock up by waiting.
        synchronized (lock) {
        	activity.runOnUiThread(new Runnable() {
    		    @Override
    		    public void run() {
    		        synchronized (lock) {
    		        	lock.notifyAll();
    		        }
    		    }
    		});
        	
        	CoreUtils.waitForever(lock);
        }
    }

	/** A round map marker in the colour, with a white rim and the number in its middle (a tour's stops). */
	public static Bitmap createNumberedMarkerBitmap(Context context, int number, int color) {
		// size is the radius (16 dp), so the bitmap is 32 dp square and the circles fill it
		// exactly.
		int size = Math.round(dpToPx(context, 16));
		Bitmap bitmap = Bitmap.createBitmap(2 * size, 2 * size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(size, size, size, paint);
		paint.setColor(color);
		// The colored disc is 2 dp smaller than the white one under it, leaving a 2 dp white rim.
		canvas.drawCircle(size, size, size - dpToPx(context, 2), paint);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(size);
		// ascent is negative, so subtracting half of (descent + ascent) moves the baseline down to
		// center the digits. With ascent -12 and descent 4 the baseline sits 4 px below the
		// center.
		canvas.drawText(String.valueOf(number), size, size - (paint.descent() + paint.ascent()) / 2, paint);
		return bitmap;
	}
	
    /** 
	 * This method converts dp unit to equivalent device specific value in pixels.
	 * 
	 * @param context Context to get resources and device specific display metrics
	 * @param dp      A value in dp (Device independent pixels) unit. Which we need to convert into pixels
	 * @return        A float value to represent Pixels equivalent to dp depending on device density
	 */
	public static float dpToPx(Context context, float dp) {
		Resources resources = context.getResources();
		float px = dpToPixels(resources, dp);
		return px;
	}

    /**
     * Compares the current thread with the main looper's thread, so it is true only on the UI
     * thread.
     */
    public static boolean isMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

	/**
	 * Reads from a private SharedPreferences file named prefName, which getPrefs opens. defValue
	 * is returned when the key is absent.
	 */
	public static boolean getPrefBoolean(Context context, String prefName, String key, boolean defValue) {
		SharedPreferences settings = getPrefs(context, prefName);
		return settings.getBoolean(key, defValue);
	}

	/**
	 * commit() writes to disk synchronously on the calling thread before returning. Its success
	 * result is not checked.
	 */
	public static void setPrefBoolean(Context context, String prefName, String key, boolean value) {
		SharedPreferences settings = getPrefs(context, prefName);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Returns defValue when the key is absent.
	 */
	public static int getPrefInt(Context context, String prefName, String key, int defValue) {
		SharedPreferences settings = getPrefs(context, prefName);
		return settings.getInt(key, defValue);
	}

	/**
	 * Converts an arbitrary value from dp to pixels.
	 */
	public static float dpToPixels(Resources resources, float dp) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// applyDimension multiplies by the display density, so 16 dp at density 2.0 is 32 px. The
		// result is not rounded.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		return px;
	}

	/**
	 * From API 21 it scans every network for a connected Wi-Fi one, so Wi-Fi counts even when it
	 * is not the default network. Older versions query the Wi-Fi network info directly.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isConnected;
		
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        Network[] networks = connManager.getAllNetworks();
	        NetworkInfo networkInfo;
	        isConnected = false;
	        
	        for (Network network : networks) {
	            networkInfo = connManager.getNetworkInfo(network);
	            
	            if ((networkInfo != null) && 
            		(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && 
            		networkInfo.isConnected()) {
	            	isConnected = true;
	            	break;
	            }
	        }
		}
		else {
			isConnected = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		}
		
		return isConnected;
	}

	/**
	 * Same synchronous commit as setPrefBoolean.
	 */
	public static void setPrefInt(Context context, String prefName, String key, int value) {
		SharedPreferences settings = getPrefs(context, prefName);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * The recursive worker for findFirstViewOfClasses. It checks the view against every class
	 * before descending, then returns the first hit from the children in index order.
	 */
	private static View findViewOfClasses(View item, List<Class<?>> classes) {
		Class<?> curClass = item.getClass();
		
		for (Class<?> clazz : classes) {
			if (clazz.isAssignableFrom(curClass)) {
				return item;
			}
		}
				
		if (item instanceof ViewGroup) {
			ViewGroup group = ((ViewGroup)item);
			
			for (int i = 0; i < group.getChildCount(); i++) {
				View view = findViewOfClasses(group.getChildAt(i), classes);
				
				if (view != null) {
					return view;
				}
			}
		}
				
		return null;
	}

	/**
	 * Does nothing once the activity is finishing or when there is no fragment.
	 * commitAllowingStateLoss avoids the exception a plain commit throws after state has been
	 * saved. executePendingTransactions applies the removal right away instead of on the next
	 * frame.
	 */
	public static void removeFragment(FragmentActivity activity, Fragment fragment) {
		if (activity.isFinishing() || (fragment == null)) {
			return;
		}

		try {
			FragmentManager manager = activity.getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.remove(fragment);
			transaction.commitAllowingStateLoss();
			manager.executePendingTransactions();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same synchronous commit as the other setters.
	 */
	public static void setPrefLong(Context context, String prefName, String key, long value) {
		SharedPreferences settings = getPrefs(context, prefName);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Fixed 32 dp badge with a 3 dp white ring; the caller supplies only the fill color and the
	 * number.
	 */
	private static void drawBadge(Context context, Canvas canvas, int value, int color) {
		drawCircleBadge(context, canvas, (int)dpToPx(context, 32), (int)dpToPx(context, 3), color, Color.WHITE, value);
	}

    /**
     * Draws a full circle in borderColor, a fill circle smaller by border on top of it, and the
     * number in borderColor. Text size equals the radius. The baseline sits at 5/7 of the diameter
     * using integer math, so a 64 px badge has 32 px text with its baseline at y=45.
     */
    private static void drawCircleBadge(Context context, Canvas canvas, int diameter, int border, int circleColor, int borderColor, int badgeValue) {
        int xc = diameter / 2;
        int yc = diameter / 2;

        // Draw a circle with border and fill and the appropriate color

        String text = "" + badgeValue;

        Paint p = new TextPaint();

        p.setTypeface(FontManager.getRegularTypeface(context));

        p.setTextSize(xc);
        p.setFlags(Paint.ANTI_ALIAS_FLAG);

        p.setColor(borderColor);
        canvas.drawCircle(xc, yc, xc, p);

        p.setColor(circleColor); // Background color.
        canvas.drawCircle(xc, yc, xc - border, p);

        // Draw the badge text. Note: y is the character baseline.
        final int w = (int)p.measureText(text);
        p.setColor(borderColor);
        // The x position centers the measured text width using integer division. For w=20 on a 64
        // px badge, x=22.
        canvas.drawText(text, (diameter - w) /2, diameter * 5 / 7, p);
    }

	/**
	 * Opens the system details screen for packageName through a "package:" URI. Failures to start
	 * the activity are printed and ignored.
	 */
	public static void openAppSettings(Activity activity, String packageName) {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.parse("package:" + packageName);
			intent.setData(uri);
			activity.startActivity(intent);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null is stored as the empty string, so a later getPrefString returns "" rather than its
	 * defValue.
	 */
	public static void setPrefString(Context context, String prefName, String key, String value) {
		SharedPreferences settings = getPrefs(context, prefName);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value == null ? "" : value);
		editor.commit();
	}

	/**
	 * The boxed defValue is unboxed for getLong, and the result is boxed again on return.
	 */
	public static Long getPrefLong(Context context, String prefName, String key, Long defValue) {
		SharedPreferences settings = getPrefs(context, prefName);
		return settings.getLong(key, defValue);
	}

	/**
	 * Returns defValue only when the key is absent; a value stored as "" comes back as "".
	 */
	public static String getPrefString(Context context, String prefName, String key, String defValue) {
		SharedPreferences settings = getPrefs(context, prefName);
		return settings.getString(key, defValue);
	}

	/**
	 * Uses the same fitting rule as isTextOverflowing. When the text is cut, its last three kept
	 * characters are replaced by "...", so a 40-character text that fits 25 characters becomes the
	 * first 22 plus "...". The result is laid out again and drawn with its top-left at (leftX,
	 * topY).
	 */
	public static void drawEllipsizedText(Canvas canvas, TextPaint textPaint, float leftX, float topY, float rightX, float bottomY, String text) {
		if (CoreUtils.isEmpty(text)) return;
		
		int availableWidth = (int)Math.abs(rightX - leftX);
		float availableHeight = bottomY - topY;
		
		StaticLayout sl = new StaticLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		    
		int lastVisibleLine = -1;
		    
		for (int i = 0; i < sl.getLineCount(); i++) {
			if (sl.getLineBottom(i) > availableHeight) {
			    break;
			}
			lastVisibleLine = i;
		}
		    
		// Nothing is drawn when not even the first line fits the height.
		if (lastVisibleLine < 0) {
			return;
		}
		    
		int endIndex;
		    
		try {
			endIndex = Math.max(0, sl.getLineEnd(lastVisibleLine));
		}
		catch (Throwable e) {
			// If the line end cannot be read, the whole text is kept and drawn without an
			// ellipsis.
			endIndex = text.length();
		}
		    
		String cutText = text.substring(0, endIndex);
		    
		// A kept part shorter than three characters has no room for "...", so nothing is drawn at
		// all.
		if (cutText.length() < 3) {
			return;
		}
		
		if (cutText.length() < text.length()) {
			int cutIndex = Math.max(0, cutText.length() - 3);
			cutText = cutText.substring(0, cutIndex) + "...";
		}
		    
		StaticLayout textLayout = new StaticLayout(cutText, textPaint, availableWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		    
		canvas.save();
		canvas.translate(leftX, topY);
		textLayout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Opens the system location settings; failures to start it are printed and ignored.
	 */
	public static void openLocationSettings(@NonNull Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			context.startActivity(intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@ColorInt
	@Nullable
	public static Integer parseColorOrNull(String rawColor) {
		return parseColor(rawColor, null);
	}

	/**
	 * Uses the single-argument Html.fromHtml, the form available on all API levels.
	 */
	public static Spanned fromHtml(String html){
		return Html.fromHtml(html);
	}

	@ColorInt
	@NonNull
	public static Integer parseColor(@Nullable String rawColor, @NonNull Integer defValue) {
		if (CoreUtils.isEmpty(rawColor)) return defValue;

		try {
			if (!rawColor.startsWith("#")) {
				rawColor = "#" + rawColor;
			}

			return Color.parseColor(rawColor);
		} catch (Throwable e) {
			return defValue;
		}
	}

	@Nullable
	public static Context setLanguage(@Nullable Context context, @Nullable String localeString) {
		if (context == null || localeString == null) return context;

		String[] split = localeString.split("-");
		
		if (split.length != 2) return context;
		
		String languageOld = split[0];
		String countryOld = split[1];
		
		if (CoreUtils.isEmpty(languageOld) || CoreUtils.isEmpty(countryOld)) return context;
		Locale locale = new Locale(languageOld, countryOld);
		
		boolean found = false;
		
		for (Locale itr : Locale.getAvailableLocales()) {
			if (CoreUtils.objectsEqual(itr, locale)) {
				found = true;
				break;
			}
		}
		
		if (!found) return context;
				
		Locale locale2 = new Locale(languageOld);
		Locale.setDefault(locale2);
		
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		
		// From API 24 the caller must use the returned configuration context for the new language
		// to show. Older versions update the existing resources in place and return the same
		// context.
		if (Build.VERSION.SDK_INT >= 24) {
		    config.setLocale(locale2);
		    config.setLayoutDirection(locale2);
		    return context.createConfigurationContext(config);
		}

		config.locale = locale2;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
		    config.setLayoutDirection(locale2);
		}
		
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		return context;
	}

    /**
     * Each map entry is set as one "key=value;" cookie for urlString. On API 21 and later, flush
     * persists them. Earlier versions wrap the writes in the CookieSyncManager start/stop/sync
     * sequence, as in clearCookies.
     */
    public static void setCookies(@NonNull Context context, @NonNull String urlString, @NonNull Map<String, String> params) {
    	if (Build.VERSION.SDK_INT >= 21) { // API level 21
    		CookieManager cookieManager = CookieManager.getInstance();
    		applyCookies(cookieManager, urlString, params);
    		
			cookieManager.flush();
    	}
    	else {
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
			cookieSyncManager.startSync();
	
			CookieManager cookieManager = CookieManager.getInstance();
			applyCookies(cookieManager, urlString, params);
			
			cookieSyncManager.stopSync();
			cookieSyncManager.sync();
    	}
	}

	@NonNull
	public static Spanned makeBoldColored(@NonNull String text, @ColorInt int color, int start, int end) {
        Spannable spannable;
        
                
        spannable = Spannable.Factory.getInstance().newSpannable(text);
        try {
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return spannable;
    }

	/**
	 * The new visibility is set at once, and then a 300 ms fade runs: out for GONE and INVISIBLE,
	 * in for anything else. Asking for the current visibility does nothing, which avoids
	 * restarting a fade already in progress.
	 */
	public static void setVisibilityAnimated(final View view, final int visibility) {
		if (view.getVisibility() == visibility) return;

		view.setVisibility(visibility);

		AlphaAnimation animation;
		int animDuration = 300;

		if ((visibility == View.GONE) || (visibility == View.INVISIBLE)) {
			animation = new AlphaAnimation(1.0f, 0.0f);
		}
		else {
			animation = new AlphaAnimation(0.0f, 1.0f);
		}

		animation.setDuration(animDuration);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
			}
		});

		view.clearAnimation();

		view.startAnimation(animation);
	}

	/**
	 * Fades like setVisibilityAnimated and also slides the view across the gap between its bottom
	 * and its parent's bottom. With a parent 800 px tall, view top 600 and height 150, that gap is
	 * 50: hiding moves the view 50 px down and showing rises from 50 px below. Without a View
	 * parent, it only fades. endAction runs when the set ends.
	 */
	public static void setVisibilityAnimatedWithSlide(final View view, final int visibility, @Nullable final Runnable endAction) {
		if (view.getVisibility() == visibility) return;

		view.setVisibility(visibility);

		AlphaAnimation fadeAnimation;
		int animDuration = 300;
		boolean hiding = (visibility == View.GONE) || (visibility == View.INVISIBLE);

		if (hiding) {
			fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		}
		else {
			fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		}

		fadeAnimation.setDuration(animDuration);

		ViewParent parent = view.getParent();
		TranslateAnimation slideAnimation = null;
		Integer slideDistance;

		// Distance between the bottom of the view and the bottom of its parent
		if (parent instanceof View) {
			slideDistance = ((View) parent).getMeasuredHeight() - view.getTop() - view.getMeasuredHeight();
		}
		else {
			slideDistance = null;
		}

		if (slideDistance != null) {
			if (hiding) {
				slideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, slideDistance);
			}
			else {
				slideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, slideDistance, Animation.ABSOLUTE, 0);
			}

			slideAnimation.setDuration(animDuration);
		}

		// The true argument makes both animations share the set's OvershootInterpolator, so the
		// slide and the fade overshoot together.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new OvershootInterpolator());
		animationSet.addAnimation(fadeAnimation);

		if (slideAnimation != null) {
			animationSet.addAnimation(slideAnimation);
		}

		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();

				if (endAction != null) {
					endAction.run();
				}
			}
		});

		view.clearAnimation();

		view.startAnimation(animationSet);
	}

	/**
	 * Shows a numeric input dialog that uses title as the input hint. Input that cannot be parsed,
	 * such as an empty field, is printed and dropped, and the callback is not called.
	 */
	public static void showInputDialog(Activity activity, String title, final Callback<Integer> callback) {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setCancelTextRes(android.R.string.cancel);
		builder.setOkTextRes(android.R.string.ok);

		if (!CoreUtils.isEmpty(title)) {
			builder.setInputHint(title);
		}

		builder.setInputCallback(new ResultCallback<String>() {
			@Override
			public void result(@Nullable String result) {
				try {
					callback.result(Integer.parseInt(result));
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});

		showDialogOnUiThread(builder);
	}

    /**
     * Each entry becomes its own setCookie call, so one map with several keys produces several
     * cookies for the same URL.
     */
    private static void applyCookies(CookieManager cookieManager, @NonNull String urlString, @NonNull Map<String, String> params) {
		for (String key : params.keySet()) {
    		String value = params.get(key);
    		String newValue = key + "=" + value + ";";

    		cookieManager.setCookie(urlString, newValue);
		}
    }

    @NonNull
    public static Spanned colorAllSubstrings(String text, int color, @NonNull String... substrings) {
		return colorSubstringsMode(text, color, false, substrings);
	}
    
    /**
     * Finds each substring in {@code substrings} within {@code originalText}
     * (both compared without accents) and applies a bold color span of {@code color} to them
     *
     * 
     * @param originalText full text in which substrings should be colored
     * @param color color to apply
     * @param limitFirstOccurence set to true to only process the 1st occurence, otherwise any occurence will be colored
     * @param substrings to color in {@code originalText}.
     * 
     * @return text in a {@code Spanned} with all substrings colored
     * of {@code color}. 
     */
	@NonNull
    public static Spanned colorSubstringsMode(String originalText, int color, boolean limitFirstOccurence, @NonNull String... substrings) {
    	List<NonNullPair<Integer, Integer>> list = new ArrayList<>();
		
		// Both the text and each substring have accents stripped before searching, and the indexes
		// found are applied to the original text.
		String searchText = CoreUtils.stripAccents(originalText);
		int index;

		for (String substring : substrings) {
			substring = CoreUtils.stripAccents(substring);
			if (CoreUtils.isEmpty(substring)) continue;

			index = searchText.indexOf(substring);

			while (index != -1) {
				int start = index;
				int end = start + substring.length();

				list.add(new NonNullPair<>(start, end));

				// Searching resumes at the end of the last match, so matches never overlap. "aa"
				// in "aaa" is found only at [0,2).
				index = searchText.indexOf(substring, end);
				// Breaks after the first occurrence has been recorded for the current substring;
				// the other substrings are still searched.
				if (limitFirstOccurence) break;
			}
		}

		return applyColorSpans(originalText, color, list);
	}

	@NonNull
    public static Spanned applyColorSpans(String originalText, int color, @NonNull List<NonNullPair<Integer, Integer>> list) {
        Spannable spannable;

        spannable = Spannable.Factory.getInstance().newSpannable(originalText);
        
        for (NonNullPair<Integer, Integer> pair : list) {
			int start = pair.getFirst();
			int end = pair.getSecond();
        	
	        try {
	            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
        }
        
        return spannable;
    }

    /**
     * Private mode keeps the preference file to this app.
     */
    private static SharedPreferences getPrefs(Context context, String prefName) {
    	return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Builds the dialog on the UI thread. The finishing check runs when the runnable executes, not
     * when it is posted, so an activity that starts finishing in between shows no dialog.
     */
    public static void showDialogOnUiThread(DialogBuilder builder) {
		builder.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (builder.activity.isFinishing()) {
					return;
				}
				
				buildDialog(builder.activity, builder);
			}
		});
	}

	/**
	 * Activities return their own inflater, which keeps the activity's theme and factories. Other
	 * contexts use the system inflater service.
	 */
	public static LayoutInflater getInflater(Context context) {
		LayoutInflater infl;

		if (context instanceof Activity) {
			infl = ((Activity) context).getLayoutInflater();
		} else {
			infl = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		return infl;
	}

    /**
     * Reads a string from the application's manifest meta-data. It returns null if there is no
     * meta-data bundle, the key is absent, or the lookup fails.
     */
    public static String getMetaDataString(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			
			if (aBundle != null) {
				return aBundle.getString(name);
			}
		}
		catch (Throwable e) {
			// No metadata
		}
		
		return null;
	}

	@Nullable
	public static Integer getFirstVisibleItemPosition(@Nullable RecyclerView recyclerView) {
		if (recyclerView == null) return null;
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

		if (layoutManager == null) return null;
		if (!(layoutManager instanceof LinearLayoutManager)) return null;
		LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
		return llm.findFirstVisibleItemPosition();
	}

    /**
     * monthOfYear is zero-based, as with Calendar.MONTH. The dialog uses the context from
     * wrapDialogContext and is shown only if the activity is not finishing.
     */
    public static void showDatePicker(@NonNull Activity activity, int year, int monthOfYear, int dayOfMonth, @NonNull DatePickerDialog.OnDateSetListener callback) {
        DatePickerDialog dialog = new DatePickerDialog(wrapDialogContext(activity), callback, year, monthOfYear, dayOfMonth);
        showDialogIfActive(activity, dialog);
    }

	@Nullable
	public static Integer getFirstVisibleItemOffset(@Nullable RecyclerView recyclerView) {
		Integer firstVisiblePosition = getFirstVisibleItemPosition(recyclerView);
		if (firstVisiblePosition == null) return null;
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager == null) return null;

		View firstChild = layoutManager.findViewByPosition(firstVisiblePosition);

		if (firstChild == null) return null;

		return firstChild.getTop();
	}

    /**
     * A null date opens the picker on the current date. Calendar's zero-based month goes straight
     * through to showDatePicker.
     */
    public static void showDatePickerForCalendar(@NonNull Activity activity, @Nullable GregorianCalendar date, @NonNull DatePickerDialog.OnDateSetListener callback) {
        if (date == null) date = new GregorianCalendar();

        showDatePicker(activity, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), callback);
    }

    /**
     * Gets the index of the last visible item in a {@link RecyclerView}.
     * This method uses the RecyclerView's {@link LinearLayoutManager} to
     * compute the last visible item position.
     *
     * @param recyclerView the target RecyclerView (may be {@code null})
     * @return the last visible item index,
	 *         or {@code null} if the RecyclerView is {@code null} or has no {@link LinearLayoutManager}
     */
    @Nullable
    public static Integer getLastVisibleItemPosition(@Nullable RecyclerView recyclerView) {
        if (recyclerView == null) return null;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return null;

        if (!(layoutManager instanceof LinearLayoutManager)) return null;
        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        return llm.findLastVisibleItemPosition();
    }

	/**
	 * Showing a dialog for a finishing activity can fail, so the dialog is dropped instead.
	 */
	public static void showDialogIfActive(Activity activity, android.app.AlertDialog dialog) {
		if (activity.isFinishing()) return;
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	public static int getDisplayHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * The toast is built on the UI thread with the application context, so it does not hold the
	 * activity.
	 */
	public static void showLongToastOnUiThread(final Activity activity, final int stringId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLongToast(activity.getApplicationContext(), stringId);
			}
		});
	}

    /**
     * Sorts by ascending order, with nulls first. Order 1 against order 3 gives -2.
     * ListDialogBuilder.addItem uses this comparator to keep its items sorted.
     */
    public static final Comparator<ListItem> ITEM_ORDER = new Comparator<ListItem>() {
        @Override
        public int compare(ListItem lhs, ListItem rhs) {
            if (lhs == rhs) {
                return 0;
            }
            else if (lhs == null) {
                return -1;
            }
            else if (rhs == null) {
                return 1;
            }
            else {
                return lhs.order - rhs.order;
            }
        }
    };

	@SuppressWarnings("deprecation")
	public static int getDisplayWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	private static void showLongToast(Context context, int stringId) {
		Toast.makeText(context, context.getText(stringId), Toast.LENGTH_LONG).show();
	}

	/**
	 * Posts the dialog build to the activity's UI thread. Unlike showDialogOnUiThread, it does not
	 * check whether the activity is finishing.
	 */
	public static void showMultiChoiceDialog(@NonNull final ListDialogBuilder listBuilder) {
		listBuilder.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				buildMultiChoiceDialog(listBuilder);
			}
		});
	}

	/**
	 * The style picks both the dialog theme and the layout; any style other than the two overflow
	 * ones falls through to the centered branch. Overflow dialogs are dismissed by the first touch
	 * on the window's decor view, and that listener removes itself first so it fires only once.
	 */
	private static void buildMultiChoiceDialog(ListDialogBuilder listBuilder) {
		final AlertDialog dialog;
		final int layout;

		ListDialogStyle style = listBuilder.style;

		if (style == ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM) {
			dialog = new AlertDialog.Builder(listBuilder.activity, StringIds.overflowBottomDialogStyle).create();
			layout = DialogLayouts.multiChoiceBottom;
		}
		else if (style == ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT) {
			dialog = new AlertDialog.Builder(listBuilder.activity, StringIds.overflowTopRightDialogStyle).create();
			layout = DialogLayouts.multiChoiceTopRight;
		}
		else { // case MULTI_CHOICE_DIALOG_STYLE_CENTERED:
			dialog = new AlertDialog.Builder(listBuilder.activity).create();
			layout = DialogLayouts.multiChoiceCentered;
		}

		if (listBuilder.style == ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_CENTERED) {
			dialog.setCanceledOnTouchOutside(true);
		}
		else {
			Window window = dialog.getWindow();

			if (window != null) {
				final View decorView = window.getDecorView();

				// From API 23 the dialog draws its own status bar in the app's status bar color,
				// with dark icons for contrast (the light status bar flag).
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(getColorRes(listBuilder.activity, AppConstants.statusBarColorRes));
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}

				decorView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						decorView.setOnTouchListener(null);
						dialog.dismiss();
						return false;
					}
				});
			}
		}

		LayoutInflater inflater = listBuilder.activity.getLayoutInflater();
		final View root = inflater.inflate(layout, null);

		View contentLayout = root.findViewById(ViewIds.multiChoiceContent);
		// The content consumes its own touches, so only touches outside it reach the decor view's
		// dismiss listener.
		disableClickable(contentLayout);
		contentLayout.setBackgroundColor(listBuilder.backgroundColor);

		// edgeMargin is in dp: the default 16 at density 2.0 gives 32 px on every side. It applies
		// only when the content's parent uses margin layout params.
		int margin = (int) dpToPx(listBuilder.activity, listBuilder.edgeMargin);

		ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();

		if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) layoutParams;
			marginLayout.bottomMargin = margin;
			marginLayout.topMargin = margin;
			marginLayout.leftMargin = margin;
			marginLayout.rightMargin = margin;
		}

		TextView titleText = (TextView) root.findViewById(ViewIds.multiChoiceTitle);

		if (CoreUtils.isEmpty(listBuilder.title)) {
			titleText.setVisibility(View.GONE);
		}
		else {
			titleText.setText(listBuilder.title);
		}

		TextView subtitleText = (TextView) root.findViewById(ViewIds.multiChoiceSubtitle);

		if (CoreUtils.isEmpty(listBuilder.subtitle)) {
			subtitleText.setVisibility(View.GONE);
		} else {
			subtitleText.setText(listBuilder.subtitle);
		}

		// One-element array so the adapter and the cancel listener can share a flag that both can
		// change. The array is passed to OptionsAdapter together with the dialog, and once it is
		// true the cancel listener does nothing.
		final boolean[] isDismissed = {false};

		int layoutId = android.R.layout.simple_list_item_1;
		final ListView listView = (ListView) root.findViewById(ViewIds.multiChoiceList);
		listView.setDividerHeight(0);
		listView.setAdapter(new OptionsAdapter(listBuilder.activity, layoutId, listBuilder.items, listBuilder, isDismissed, dialog));

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				if (isDismissed[0]) {
					return;
				}

				// A cancel that no item caused re-applies the current context style based on the
				// primary id.
				Indexed contextStyle = ViewStyleController.getContextStyle(listBuilder.activity);
				ViewStyleController.applyContextStyleWithBase(listBuilder.activity, contextStyle, ViewStyleController.getPrimaryId());
			}
		});

		dialog.setView(root);

		dialog.show();
	}

	public static void showShortToastOnUiThread(final Activity activity, final int stringId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showShortToast(activity.getApplicationContext(), stringId);
			}
		});
	}

	public static void showShortToast(Context context, int stringId) {
		Toast.makeText(context, context.getText(stringId), Toast.LENGTH_SHORT).show();
	}

	private static void buildDialog(final Activity activity, final DialogBuilder builder) {
		// Every dialog starts from the same inflated layout. Each part (message, rich message,
		// input, each button, scroll button) is hidden unless the builder supplies its content.
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();

		dialog.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);

		LayoutInflater inflater = activity.getLayoutInflater();
		final View view = inflater.inflate(DialogLayouts.dialog, null);

		// Text-input dialogs show the message in a different view of the same layout than plain
		// dialogs.
		TextView textAlert = (TextView) view.findViewById(builder.isTextInput ? ViewIds.dialogInputMessage : ViewIds.dialogMessage);
		
		if (CoreUtils.isEmpty(builder.message)) {
			textAlert.setVisibility(View.GONE);
		}
		else {
			textAlert.setVisibility(View.VISIBLE);
			textAlert.setText(builder.message);
			
			textAlert.setGravity(builder.centerText ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		
		RETextView richTextAlert = (RETextView) view.findViewById(ViewIds.dialogRichMessage);
		
		if ((builder.richMessage == null) || CoreUtils.isEmpty(builder.richMessage.toString())) {
			richTextAlert.setVisibility(View.GONE);
		}
		else {
			richTextAlert.setVisibility(View.VISIBLE);

			// Linkify makes web and email addresses in the rich message clickable through
			// LinkMovementMethod. Without it, auto-linking is turned off.
			if (builder.linkify) {
				richTextAlert.setMovementMethod(LinkMovementMethod.getInstance());
				richTextAlert.setHandleLinkClickAnalytics(false);
				richTextAlert.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
				richTextAlert.setLinksClickable(true);
			}
			else {
				richTextAlert.setAutoLinkMask(0);
				richTextAlert.setLinksClickable(false);
			}

			richTextAlert.setText(builder.richMessage);
			richTextAlert.setGravity(builder.centerText ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		
		final EditText editText = (EditText) view.findViewById(ViewIds.dialogInput);
		
		// Setting either an input type or an input callback shows the field. With no type given it
		// defaults to text with sentence capitalization.
		if ((builder.inputType != null) || (builder.inputCallback != null)) {			
			editText.setInputType(builder.inputType == null ? (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) : builder.inputType);
			editText.setText(builder.inputText);
			editText.setHint(builder.inputHint);
		}
		else {
			editText.setVisibility(View.GONE);
		}
		
		Identifiable okActionId;
		
		// Actions that the builder leaves unset default to the tertiary id for OK, the secondary
		// id for neutral and the primary id for cancel.
		if (builder.okAction == null) {
			okActionId = ViewStyleController.getTertiaryId();
		}
		else {
			okActionId = builder.okAction;
		}
		
		Identifiable neutralActionId;
		
		if (builder.neutralAction == null) {
			neutralActionId = ViewStyleController.getSecondaryId();
		}
		else {
			neutralActionId = builder.neutralAction;
		}
		
		Identifiable cancelActionId;
		
		if (builder.cancelAction == null) {
			cancelActionId = ViewStyleController.getPrimaryId();
		}
		else {
			cancelActionId = builder.cancelAction;
		}
		
		// Every button click sets this before dismissing, so the cancel listener below cannot also
		// run cancelRunnable for the same dialog.
		final boolean[] isDismissed = {false};
		
		setupDialogButton(activity, dialog, view, isDismissed, ViewIds.dialogCancelButton, builder.cancelText, builder.cancelStyle, builder, cancelActionId, builder.cancelRunnable);
		setupDialogButton(activity, dialog, view, isDismissed, ViewIds.dialogNeutralButton, builder.neutralText, builder.neutralStyle, builder, neutralActionId, builder.neutralRunnable);
		
		// OK runs the builder's okRunnable first and then passes the current input text to
		// inputCallback.
		Runnable okRunnable = new Runnable() {
			@Override
			public void run() {
				if (builder.okRunnable != null) {
					builder.okRunnable.run();
				}
				
				if (builder.inputCallback != null) {
					builder.inputCallback.result(editText.getText().toString());
				}
			}
		};
		
		setupDialogButton(activity, dialog, view, isDismissed, ViewIds.dialogOkButton, builder.okText, builder.okStyle, builder, okActionId, okRunnable);

		final LinearLayout buttonLayout = (LinearLayout) view.findViewById(ViewIds.dialogButtonLayout);

		// Reordering runs before the width and height adjustments, which are applied to whatever
		// order results.
		reorderButtons(buttonLayout, builder);

		ViewGroup.LayoutParams layoutParams = buttonLayout.getLayoutParams();
		layoutParams.width = builder.fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		buttonLayout.setLayoutParams(layoutParams);

		// Every child of the button row is forced to wrap its content in height, whether or not it
		// is visible.
		for (int i = 0; i < buttonLayout.getChildCount(); i++) {
			View child = buttonLayout.getChildAt(i);
			layoutParams = child.getLayoutParams();
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			child.setLayoutParams(layoutParams);
		}
		
		if (builder.verticalButtons) buttonLayout.setOrientation(LinearLayout.VERTICAL);
		
		setupScrollButton(activity, builder, view);
		
		// A back press or an outside touch (if allowed) runs cancelRunnable and re-applies the
		// context style based on the cancel action id. A button click has already set isDismissed,
		// so the listener exits early.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (isDismissed[0]) {
					return;
				}
				
				if (builder.cancelRunnable != null) {
					builder.cancelRunnable.run();
				}
				
				Indexed contextStyle = ViewStyleController.getContextStyle(activity);
				ViewStyleController.applyContextStyleWithBase(activity, contextStyle, cancelActionId);
			}
		});
		
		// When the dialog appears, focus moves to the input and the keyboard opens; when it goes
		// away, the keyboard is closed through the same field.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				refocusText(activity, editText);
			}
		}); 
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideKeyboard(activity, editText);
			}
		});
		
		dialog.setView(view);
		
		dialog.show();
	}

	/**
	 * titleAtTop moves the OK button to the first slot, and footerAtBottom moves the cancel button
	 * to the last. Each view is removed and added back with its original layout params.
	 */
	private static void reorderButtons(@NonNull ViewGroup buttonLayout, @NonNull DialogBuilder builder) {
		if (builder.titleAtTop) {
			View titleLayout = buttonLayout.findViewById(ViewIds.dialogOkButton);
			ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
			buttonLayout.removeView(titleLayout);
			buttonLayout.addView(titleLayout, 0, layoutParams);
		}

		if (builder.footerAtBottom) {
			View footerLayout = buttonLayout.findViewById(ViewIds.dialogCancelButton);
			ViewGroup.LayoutParams layoutParams = footerLayout.getLayoutParams();
			buttonLayout.removeView(footerLayout);
			buttonLayout.addView(footerLayout, buttonLayout.getChildCount(), layoutParams);
		}
	}

	/**
	 * Blank text hides the button and ends setup. dismissOnClick controls only whether the label
	 * is upper-cased with the locale, so "Ok" becomes "OK". For FULL and OUTLINED styles, the
	 * corner radius and all four margins use the same dimension, and the brand color fills the
	 * button or draws its border. The dialog is dismissed on every click.
	 */
	private static void setupDialogButton(@NonNull Context context, final AlertDialog dialog, final View root, final boolean[] isDismissed, int viewId, String text, ButtonStyle style, final DialogBuilder builder, final Identifiable callbackId, final Runnable callback) {
		REButton button = (REButton) root.findViewById(viewId);
		
		if (CoreUtils.isEmpty(text)) {
			button.setVisibility(View.GONE);
			return;
		}
		else {
			text = builder.dismissOnClick ? CoreUtils.toUpperCaseLocale(text) : text;
			button.setText(text);

			if (style != ButtonStyle.DEFAULT) {
				int brandColor = BrandingStore.getUiBrandingColor(context);
				int radius = context.getResources().getDimensionPixelSize(DimenIds.dialogButtonSpacing);

				if (style == ButtonStyle.FULL) {
					RERippleTouchFeedbackView.Attrs attrs = new RERippleTouchFeedbackView.Attrs(context, null, 11);
					attrs.backgroundColor = brandColor;
					button.setREStyle(attrs);
					((RoundedRippleDrawable)button.getBackground()).setCornerRadius(radius);
					button.setTextColor(Color.WHITE);
				}
				else if (style == ButtonStyle.OUTLINED) {
					RERippleTouchFeedbackView.Attrs attrs = new RERippleTouchFeedbackView.Attrs(context, null, 12);
					attrs.borderColor = brandColor;
					button.setREStyle(attrs);
					((RoundedRippleDrawable)button.getBackground()).setCornerRadius(radius);
					button.setTextColor(brandColor);
				}

				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
				params.topMargin = radius;
				params.bottomMargin = radius;
				params.leftMargin = radius;
				params.rightMargin = radius;
			}
		}
		
		ViewGroup.LayoutParams params = button.getLayoutParams();
		
		if (builder.fullWidth) {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		else {
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		
		button.setLayoutParams(params);
	

		button.setOnClickListener(new ClickActionListener(callbackId) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback identifiableActionCallback) {
				// The order is: mark the dialog dismissed, dismiss it, run the action's default
				// behavior, then the optional callback. Setting the flag first stops the cancel
				// listener from also running.
				isDismissed[0] = true;
				dialog.dismiss();
				identifiableActionCallback.runDefaultAction();
				if (callback != null) callback.run();
			}
		});
	}

	/**
	 * With no label resource, the scroll button's container stays hidden. Otherwise the button is
	 * shown only while the scroll view can still scroll down, and it disappears at the bottom.
	 */
	private static void setupScrollButton(@NonNull final Context context, @NonNull final DialogBuilder builder, @NonNull final View root) {
		final ScrollView scrollView = (ScrollView) root.findViewById(ViewIds.dialogScrollView);
		final View scrollButtonParent = root.findViewById(ViewIds.dialogScrollButtonContainer);
		
		if (builder.scrollButtonTextRes == null) {
			scrollButtonParent.setVisibility(View.GONE);
			return;
		}
		else {
			disableClickable(scrollButtonParent);
		}
		
		final Runnable updateVisibility = new Runnable() {
			@Override
			public void run() {
				boolean canScroll = scrollView.canScrollVertically(1);
				setVisibilityAnimated(scrollButtonParent, canScroll ? View.VISIBLE:View.GONE);
			}
		};
		
		// Visibility is re-checked whenever any scroll in the view tree changes and whenever the
		// scroll view changes size. It is also checked once right away, for content that already
		// fits.
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				updateVisibility.run();
			}
		});
		
		new ViewSizeObserver(scrollView) {
			@Override
			protected void viewSizeChanged(int w, int h) {
				updateVisibility.run();
			}
		};
		
		updateVisibility.run();
		
		REButton button = (REButton) scrollButtonParent.findViewById(ViewIds.dialogScrollButton);
		
		button.setText(builder.scrollButtonTextRes);
			     
		// The button's clicks go to a ScrollClickHandler given the scroll view, the nonary style
		// id and the context.
		button.setOnClickListener(new ScrollClickHandler(ViewStyleController.getNonaryId(), scrollView, context));
	}
	
	@NonNull
	private static int[] getColorPalette(@NonNull Context context) {
		if (colorCache != null) {
			return colorCache;
		}

		TypedArray ta = context.getResources().obtainTypedArray(LayoutIds.layoutId);
		colorCache = new int[ta.length()];
		for (int i = 0; i < ta.length(); i++) {
			colorCache[i] = ta.getColor(i, 0);
		}
		ta.recycle();

		return colorCache;
	}

	@Nullable
	public static <T extends View> T findAncestor(@Nullable View view, @Nullable Class<T> viewClass) {
		return findAncestorMatching(view, viewClass, true);
	}

	@Nullable
	public static <T extends View> T findAncestorMatching(@Nullable View view, @Nullable Class<T> viewClass, boolean exactClass) {
		// The collected list ends at the first matching ancestor, so scanning it returns that
		// nearest match. It is null when no ancestor matches.
		return findInListMatching(listAncestorsWith(view, viewClass, exactClass), viewClass, exactClass);
	}

	@Nullable
	public static <T extends View> T findInList(@Nullable List<View> views, @Nullable Class<T> viewClass) {
		return findInListMatching(views, viewClass, true);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public static <T extends View> T findInListMatching(@Nullable List<View> views, @Nullable Class<T> viewClass, boolean exactClass) {
		if (views != null && viewClass != null) {
			for (View view : views) {
				if (view != null && isClassMatch(viewClass, view.getClass(), exactClass)) {
					return (T) view;
				}
			}
		}

		return null;
	}

	/**
	 * The dp value is converted and truncated, so 5 dp at density 1.5 gives 7 px. The other three
	 * paddings are kept.
	 */
	public static void setPaddingRightDp(@Nullable View view, int paddingDp) {
		if (view == null) {
			return;
		}

		Context context = view.getContext();

		if (context == null) {
			return;
		}

		int paddingPx = (int) dpToPx(context, paddingDp);
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), paddingPx, view.getPaddingBottom());
	}

	/**
	 * Same as setPaddingRightDp but takes pixels directly.
	 */
	public static void setPaddingRight(@Nullable View view, int paddingPx) {
		if (view == null) {
			return;
		}

		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), paddingPx, view.getPaddingBottom());
	}

	/**
	 * Only the three pure rotation tags map to degrees. Mirrored orientations, a missing tag and
	 * read errors all give 0.
	 */
	private static int getExifRotation(String path) {
		int rotation = 0;

		try {
			File file = new File(path);
			int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotation = 180;
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotation = 90;
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotation = 270;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return rotation;
	}

	/**
	 * From API 17 the platform generator is used. Otherwise a compare-and-set loop returns the
	 * current counter and stores the next value, so concurrent callers never get the same id.
	 * After 0x00FFFFFF is handed out, the counter goes back to 1.
	 */
	public static int generateViewId() {
		if (Build.VERSION.SDK_INT >= 17) {
			return View.generateViewId();
		}

		int current;
		int next;

		do {
			current = idCounter.get();
			next = current + 1;

			// Wrap around past 0x00FFFFFF
			if (next > 0x00FFFFFF) {
				next = 1;
			}
		} while (!idCounter.compareAndSet(current, next));

		return current;
	}

	/**
	 * densityDpi/160 is the density factor, so at 480 dpi 90 px is 30 dp.
	 */
	public static float pxToDp(Context context, float px) {
		return px / (context.getResources().getDisplayMetrics().densityDpi / 160.0f);
	}

	/**
	 * scaledDensity includes the user's font scale, so the same pixel size gives fewer sp when
	 * fonts are enlarged.
	 */
	public static float pxToSp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Lines are joined with "\n" and no trailing newline is added, so any original line endings
	 * become plain newlines. A read error returns whatever was read before it.
	 */
	public static String readRawResource(Context context, int rawResId) {
		StringBuilder builder = new StringBuilder();

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(rawResId)));
			String line = reader.readLine();

			while (line != null) {
				builder.append(line);
				line = reader.readLine();

				if (line != null) {
					builder.append("\n");
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return builder.toString();
	}

	/**
	 * buildMultiChoiceDialog uses the style to choose the dialog theme and layout. Anything other
	 * than the two overflow styles gets the centered layout.
	 */
	public enum ListDialogStyle {
		MULTI_CHOICE_DIALOG_STYLE_CENTERED,
		MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT,
		MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM
	}

	public enum ItemShape {
		LIGHT_NO_BORDERS,
		LIGHT_ROUNDED,
		DARK_ROUNDED,
		LIGHT_RED_ROUNDED
	}

	/**
	 * DEFAULT leaves the button as inflated. FULL fills it with the brand color and white text.
	 * OUTLINED draws a brand-colored border and uses brand-colored text.
	 */
	public enum ButtonStyle {
		DEFAULT,
		FULL,
		OUTLINED,
	}

	/**
	 * Collects dialog settings through chained setters; buildDialog reads the package-private
	 * fields directly. Only OK has a label by default (the platform "OK" string), so the cancel
	 * and neutral buttons stay hidden until their text is set.
	 */
	public static final class DialogBuilder {
		@NonNull
		private final Activity activity;
		@Nullable String message;
		@Nullable CharSequence richMessage;
		@Nullable Integer scrollButtonTextRes;
		@Nullable String cancelText;
		@Nullable String okText;
		@Nullable String neutralText;
		@Nullable String inputText;
		@Nullable String inputHint;
		@Nullable Runnable cancelRunnable;
		@Nullable Runnable neutralRunnable;
		@Nullable Runnable okRunnable;
		@Nullable Identifiable cancelAction;
		@Nullable Identifiable neutralAction;
		@Nullable Identifiable okAction;
		@Nullable ResultCallback<String> inputCallback;
		/**
		 * Chooses which message view buildDialog fills; setInputCallback also turns it on.
		 */
		boolean isTextInput = false;
		boolean linkify = false;
		@Nullable
		Integer inputType = null;
		boolean cancelableOnTouchOutside = true;
		boolean verticalButtons = false;
		/**
		 * In buildDialog this only decides whether button labels are upper-cased.
		 */
		boolean dismissOnClick = true;
		boolean fullWidth = false;
		boolean centerText = false;
		boolean titleAtTop = false;
		boolean footerAtBottom = false;
		@NonNull ButtonStyle okStyle = ButtonStyle.DEFAULT;
		@NonNull ButtonStyle neutralStyle = ButtonStyle.DEFAULT;
		@NonNull ButtonStyle cancelStyle = ButtonStyle.DEFAULT;

		public DialogBuilder(@NonNull Activity activity) {
			this.activity = activity;
			this.okText = activity.getString(android.R.string.ok);
		}

		public DialogBuilder setMessageRes(@StringRes int messageRes) {
			return setMessage(activity.getString(messageRes));
		}

		public DialogBuilder setMessage(@NonNull String messageText) {
			this.message = messageText;
			return this;
		}

		public DialogBuilder setVerticalButtons(boolean vertical) {
			this.verticalButtons = vertical;
			return this;
		}

		public DialogBuilder setOkRunnable(@NonNull Runnable runnable) {
			this.okRunnable = runnable;
			return this;
		}

		public DialogBuilder setOkAction(@Nullable Identifiable identifiable) {
			this.okAction = identifiable;
			return this;
		}

		public DialogBuilder setOkStyle(@NonNull ButtonStyle style) {
			this.okStyle = style;
			return this;
		}

		public DialogBuilder setTitleAtTop(boolean titleAtTop) {
			this.titleAtTop = titleAtTop;
			return this;
		}

		public DialogBuilder setOkTextRes(@StringRes int messageRes) {
			return setOkLabel(activity.getString(messageRes));
		}

		public DialogBuilder setOkLabel(@NonNull String labelText) {
			this.okText = labelText;
			return this;
		}

		public DialogBuilder setDismissOnClick(boolean dismissOnClick) {
			this.dismissOnClick = dismissOnClick;
			return this;
		}

		public DialogBuilder setTextInput(boolean isTextInput) {
			this.isTextInput = isTextInput;
			return this;
		}

		public DialogBuilder setCancelRunnable(@NonNull Runnable runnable) {
			this.cancelRunnable = runnable;
			return this;
		}

		public DialogBuilder setCancelAction(@Nullable Identifiable identifiable) {
			this.cancelAction = identifiable;
			return this;
		}

		public DialogBuilder setCancelStyle(@NonNull ButtonStyle style) {
			this.cancelStyle = style;
			return this;
		}

		public DialogBuilder setFooterAtBottom(boolean footerAtBottom) {
			this.footerAtBottom = footerAtBottom;
			return this;
		}

		public DialogBuilder setCancelTextRes(@StringRes int messageRes) {
			return setCancelText(activity.getString(messageRes));
		}

		public DialogBuilder setCancelText(@NonNull String labelText) {
			this.cancelText = labelText;
			return this;
		}

		public DialogBuilder setCancelableOnTouchOutside(boolean isCancelable) {
			this.cancelableOnTouchOutside = isCancelable;
			return this;
		}

		public DialogBuilder setCenterText(boolean isCentered) {
			this.centerText = isCentered;
			return this;
		}

		public DialogBuilder setFullWidth(boolean isFullWidth) {
			this.fullWidth = isFullWidth;
			return this;
		}

		public DialogBuilder setInputText(@Nullable String text) {
			this.inputText = text;
			return this;
		}

		public DialogBuilder setInputHintRes(@StringRes int hintRes) {
			return setInputHint(activity.getString(hintRes));
		}

		public DialogBuilder setInputHint(@NonNull String hintText) {
			this.inputHint = hintText;
			return this;
		}

		public DialogBuilder setRichMessageRes(@StringRes int messageRes) {
			return setRichMessage(activity.getString(messageRes));
		}

		public DialogBuilder setRichMessage(@NonNull CharSequence messageText) {
			this.richMessage = messageText;
			return this;
		}

		public DialogBuilder setLinkify(boolean linkify) {
			this.linkify = linkify;
			return this;
		}

		public DialogBuilder setNeutralRunnable(@NonNull Runnable runnable) {
			this.neutralRunnable = runnable;
			return this;
		}

		public DialogBuilder setNeutralAction(@Nullable Identifiable identifiable) {
			this.neutralAction = identifiable;
			return this;
		}

		public DialogBuilder setNeutralStyle(@NonNull ButtonStyle neutralStyle) {
			this.neutralStyle = neutralStyle;
			return this;
		}

		public DialogBuilder setNeutralTextRes(@StringRes int messageRes) {
			return setNeutralText(activity.getString(messageRes));
		}

		public DialogBuilder setNeutralText(@NonNull String labelText) {
			this.neutralText = labelText;
			return this;
		}

		/**
		 * Also switches the dialog to text-input mode, so the input field and the input message
		 * view are used.
		 */
		public DialogBuilder setInputCallback(@NonNull ResultCallback<String> callback) {
			this.inputCallback = callback;
			this.isTextInput = true;
			return this;
		}

		public DialogBuilder setScrollButtonText(@Nullable Integer textRes) {
			this.scrollButtonTextRes = textRes;
			return this;
		}

		public DialogBuilder setInputType(@NonNull Integer inputType) {
			this.inputType = inputType;
			return this;
		}
	}

	/**
	 * Settings for buildMultiChoiceDialog. Items stay sorted by ITEM_ORDER as they are added, the
	 * background defaults to white and edgeMargin is in dp.
	 */
	public static final class ListDialogBuilder {
		@NonNull
		final Activity activity;
		@NonNull final ListDialogStyle style;
		@Nullable String title;
		@Nullable String subtitle;
		@NonNull private final List<ListItem> items = new ArrayList<>();
		@ColorInt int backgroundColor = Color.WHITE;
		int edgeMargin = 16;

		public ListDialogBuilder(@NonNull Activity activity, @NonNull ListDialogStyle style) {
			this.activity = activity;
			this.style = style;
		}

        @NonNull
		public ListItem addItem(@NonNull Identifiable identifiable) {
            ListItem newItem = new ListItem(activity, identifiable);
            items.add(newItem);
            Collections.sort(items, ITEM_ORDER);
            return newItem;
		}

		public ListDialogBuilder setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public ListDialogBuilder setEdgeMargin(int edgeMargin) {
			this.edgeMargin = edgeMargin;
			return this;
		}

		public ListDialogBuilder setSubtitleRes(int titleRes) {
			// Resolves the resource at once with the activity's current strings.
			this.subtitle = activity.getString(titleRes);
			return this;
		}

		public ListDialogBuilder setTitleRes(int titleRes) {
			return setTitle(activity.getString(titleRes));
		}

		public ListDialogBuilder setTitle(@NonNull String titleText) {
			this.title = titleText;
			return this;
		}
	}

	/**
	 * One row of a multi-choice dialog. The items list that holds these rows goes to
	 * OptionsAdapter when the dialog is built. order defaults to 0 and shape to DARK_ROUNDED.
	 */
	public static final class ListItem {
		@NonNull
		private final Activity activity;
		@NonNull final Identifiable actionCallback;
		@NonNull public ItemShape shape = ItemShape.DARK_ROUNDED;
		@Nullable String text;
		@Nullable Integer textColor;
        @Nullable Runnable action;
		@Nullable Integer itemId;
		int order = 0;

		public ListItem(@NonNull Activity activity, @NonNull Identifiable actionCallback) {
			this.activity = activity;
			this.actionCallback = actionCallback;
		}

		public ListItem setTextColor(@NonNull Integer textColor) {
			this.textColor = textColor;
			return this;
		}

		public ListItem setTextRes(int textRes) {
			return setText(activity.getString(textRes));
		}

		public ListItem setText(@NonNull String text) {
			this.text = text;
			return this;
		}

		public ListItem setOrder(int order) {
			this.order = order;
			return this;
		}

        public ListItem setAction(@NonNull Runnable action) {
            this.action = action;
            return this;
        }

		public ListItem setShape(@NonNull ItemShape shape) {
			this.shape = shape;
			return this;
		}

		/** The id of what the choice acts on (the user a report is about, ...). */
		public ListItem setItemId(@Nullable Integer itemId) {
			this.itemId = itemId;
			return this;
		}
	}
}
