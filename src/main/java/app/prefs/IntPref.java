/*
 * An Integer preference that passes the default and values straight to ViewUtils' int helpers
 * under the file name and key given at construction, with no conversion of its own.
 */
package app.prefs;

import app.ui.ViewUtils;

import android.content.Context;

import androidx.annotation.NonNull;

public class IntPref extends AbstractPref<Integer> {

    public IntPref(Context context, String prefName, String keyName, Integer defaultValue) {
        super(context, prefName, keyName, defaultValue);
    }

    @Override
    protected Integer readValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, Integer defaultValue) {
        return ViewUtils.getPrefInt(context, prefName, keyName, defaultValue);
    }

    @Override
    protected void writeValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, Integer value) {
        ViewUtils.setPrefInt(context, prefName, keyName, value);
    }
}
