/*
 * A Boolean preference stored through ViewUtils' boolean helpers, which keep only true or false.
 */
package app.prefs;

import app.ui.ViewUtils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BooleanPref extends AbstractPref<Boolean> {

    public BooleanPref(Context context, String prefName, String keyName, @Nullable Boolean defaultValue) {
        super(context, prefName, keyName, defaultValue);
    }

    @Override
    protected Boolean readValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, @Nullable Boolean defaultValue) {
        // A null default reads as false, since only Boolean.TRUE passes the equals check.
        return ViewUtils.getPrefBoolean(context, prefName, keyName, Boolean.TRUE.equals(defaultValue));
    }

    @Override
    protected void writeValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, @Nullable Boolean value) {
        // A null value is stored as false while AbstractPref caches null, so getValue returns null
        // until a new instance rereads false.
        ViewUtils.setPrefBoolean(context, prefName, keyName, Boolean.TRUE.equals(value));
    }
}
