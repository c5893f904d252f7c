/*
 * A Long preference that passes the default and values straight to ViewUtils' long helpers under
 * the file name and key given at construction, with no conversion of its own.
 */
package app.prefs;

import app.ui.ViewUtils;

import android.content.Context;

import androidx.annotation.NonNull;

public class LongPref extends AbstractPref<Long> {

    public LongPref(Context context, String prefName, String keyName, Long defaultValue) {
        super(context, prefName, keyName, defaultValue);
    }

    @Override
    protected Long readValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, Long defaultValue) {
        return ViewUtils.getPrefLong(context, prefName, keyName, defaultValue);
    }

    @Override
    protected void writeValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, Long value) {
        ViewUtils.setPrefLong(context, prefName, keyName, value);
    }
}
