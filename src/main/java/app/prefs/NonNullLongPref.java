/*
 * Adds @NonNull-annotated getNonNullValue and setNonNullValue, which delegate to getValue and
 * setValue; the inherited nullable methods remain callable alongside them.
 */
package app.prefs;

import android.content.Context;

import androidx.annotation.NonNull;

public class NonNullLongPref extends LongPref {

    public NonNullLongPref(Context context, String prefName, String keyName, @NonNull Long defaultValue) {
        super(context, prefName, keyName, defaultValue);
    }
    
	@NonNull
	public Long getNonNullValue() {
		return super.getValue();
	}
	
	public void setNonNullValue(@NonNull Long value) {
		super.setValue(value);
	}	
}
