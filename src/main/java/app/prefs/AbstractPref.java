/*
 * Base for one typed preference value that is read from storage once, at construction, and then
 * cached. Subclasses supply the storage through readValue and writeValue; setValue updates the
 * cache and writes through.
 */
package app.prefs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbstractPref<T> {

    @NonNull
    private final Context context;
    private final String prefName;
    private final String keyName;

    @Nullable
    private T value;

    /**
     * Calls the abstract readValue before the subclass constructor body has run, so an override
     * must not depend on subclass fields; the subclasses shown here have none.
     */
    protected AbstractPref(@NonNull Context context, String prefName, String keyName, T defaultValue) {
        this.context = context;
        this.prefName = prefName;
        this.keyName = keyName;

        value = readValue(context, prefName, keyName, defaultValue);
    }

    @Nullable
    public T getValue() {
        // Returns the cached value, so changes written to the same key by other code are not seen.
        return value;
    }

    protected abstract T readValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, @Nullable T defaultValue);

    /**
     * Updates the cache before writing, so getValue returns exactly what was passed even when the
     * subclass stores something else, as BooleanPref does with null.
     */
    public void setValue(@Nullable T value) {
        this.value = value;

        writeValue(context, prefName, keyName, value);
    }

    protected abstract void writeValue(@NonNull Context context, @NonNull String prefName, @NonNull String keyName, @Nullable T value);
}
