/*
 * A String preference that passes the default and values straight to ViewUtils' string helpers
 * under the file name and key given at construction, with no conversion of its own.
 */
package app.prefs;

import app.ui.ViewUtils;

import android.content.Context;

import androidx.annotation.NonNull;

public class StringPref extends AbstractPref<String> {

    public StringPref(Context context, String prefName, String keyName, String defaultValue) {
        super(context, prefName, keyName, defaultValue);
    }

    @Override
    protected String readValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, String defaultValue) {
        return ViewUtils.getPrefString(context, prefName, keyName, defaultValue);
    }

    @Override
    protected void writeValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, String value) {
        ViewUtils.setPrefString(context, prefName, keyName, value);
    }
}
