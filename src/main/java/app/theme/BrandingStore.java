/*
 * Keeps two branding colors for each BrandingHolder in ValueCache holders backed by integer
 * preferences. When a saved pair differs from the last pair the main activity was told about, it
 * asks that activity to refresh. saveColors writes the primary color through the id holder and the
 * UI color through the value holder, then calls notifyIfChanged.
 */
package app.theme;

import app.ui.AppConstants;
import app.ui.ViewUtils;
import app.prefs.IntPref;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jalladex.androidutils.app.controller.AbstractMainActivity;
import com.jalladex.androidutils.app.controller.AbstractMainService;
import com.jalladex.utils.cache.ValueCache;
import com.jalladex.utils.cache.value.ValueHolder;

/**
 * Specific class that deal with holding of the current {@link BrandingHolder}
 */
public class BrandingStore extends ValueCache<BrandingHolder> {
    
    /**
     * The last pair passed to refreshBrandingColors; because both start at 0, a first save of 0
     * and 0 triggers no refresh.
     */
    private static int lastPrimaryColor = 0;
    private static int lastSecondaryColor = 0;
    private static void notifyIfChanged(Context context, int brandingColor, int brandingColorUi) {
        
        if (brandingColor != lastPrimaryColor || brandingColorUi != lastSecondaryColor) {
            
            AbstractMainActivity activity = null;
            // An activity context is used directly, and a service hands over its main activity;
            // any other context leads to no refresh.
            if (context instanceof AbstractMainActivity) {
                activity = (AbstractMainActivity) context;
            }
            else if (context instanceof AbstractMainService) {
                activity = ((AbstractMainService) context).getMainActivity();
            }
            
            // The recorded pair is updated only when an activity is reached, so a change saved
            // while no activity is available still differs on a later save and gets notified then.
            if (activity != null) {
    
                lastPrimaryColor = brandingColor;
                lastSecondaryColor = brandingColorUi;
                activity.refreshBrandingColors();
            }
        }
        
        
        
    }
    
    /**
     * Resolves the AppConstants.BRANDING_COLOR resource through ViewUtils instead of reading the
     * saved branding_color preference.
     */
    public static int getBrandingColor(Context context) {
        return ViewUtils.getColorRes(context, AppConstants.BRANDING_COLOR);
    }
    
    public static int getUiBrandingColor(Context context) {
    	// Reads ui_branding_color from the cached value holder for this context's BrandingHolder.
    	return ValueCache.getValueHolder(BrandingHolder.getInstance(context)).getValue();
    }
    
    public static void saveColors(Context context, int brandingColor, int brandingColorUi) {
    	BrandingHolder brandingHolder = BrandingHolder.getInstance(context);
    	ValueCache.getIdHolder(brandingHolder).setValue(brandingColor);
    	ValueCache.getValueHolder(brandingHolder).setValue(brandingColorUi);
        
        notifyIfChanged(context, brandingColor, brandingColorUi);
    }

    @Override
    protected ValueHolder<Integer> loadIdHolder(BrandingHolder cacheKey, int brandingColor) {
        
        // Stored as "branding_color" in the "UIState" group and scoped by the holder's key, with
        // -8947849 returned when nothing has been stored.
        IntPref pref = new IntPref(cacheKey.key, "UIState", "branding_color",
        		-8947849);

        return new ValueHolder<Integer>() {
            @Nullable
            @Override
            public Integer getValue() {
                return pref.getValue();
            }

            @Override
            public void setValue(@Nullable Integer value) {
                pref.setValue(value);
            }
        };
    }
    
    @Override
    protected ValueHolder<Integer> loadValueHolder(BrandingHolder cacheKey, int brandingColorUi) {
        // Uses the same group and default as loadIdHolder but the "ui_branding_color" name, which
        // is what getUiBrandingColor reads.
        IntPref pref = new IntPref(cacheKey.key, "UIState", "ui_branding_color",
        		-8947849);

        return new ValueHolder<Integer>() {
            @Nullable
            @Override
            public Integer getValue() {
                return pref.getValue();
            }

            @Override
            public void setValue(@Nullable Integer value) {
            	pref.setValue(value);
            }
        };
    }    
}
