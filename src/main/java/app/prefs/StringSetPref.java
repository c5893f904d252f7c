/*
 * Stores a set of integers as a single string preference. writeValue joins the set with
 * CoreUtils.joinComma, and readValue parses the stored string back with CoreUtils.parseIntList
 * into a fresh TreeSet.
 */
package app.prefs;

import app.ui.ViewUtils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.util.Set;
import java.util.TreeSet;

public class StringSetPref extends AbstractPref<Set<Integer>> {

    public StringSetPref(Context context, String prefName, String keyName, Set<Integer> defaultValue) {
        super(context, prefName, keyName, defaultValue);
    }

    @Override
    protected Set<Integer> readValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, @Nullable Set<Integer> value) {
        String valueStr = ViewUtils.getPrefString(context, prefName, keyName, null);
        // The result depends only on the stored string, read with a null fallback; the default
        // parameter is not consulted. The TreeSet sorts ascending and merges duplicates, so a
        // parsed list of 3, 1, 3 becomes {1, 3}.
        return new TreeSet<>(CoreUtils.parseIntList(valueStr));
    }

    @Override
    protected void writeValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, @Nullable Set<Integer> value) {
        ViewUtils.setPrefString(context, prefName, keyName, CoreUtils.joinComma(value));
    }
}
