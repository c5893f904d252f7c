/*
 * Narrows IntPref's getValue and setValue to @NonNull annotations only. Both delegate unchanged
 * and add no runtime null check, so the promise rests on a non-null default and non-null values.
 */
package app.prefs;

import android.content.Context;

import androidx.annotation.NonNull;

public class NonNullIntPref extends IntPref {

    public NonNullIntPref(Context context, String prefName, String keyName, @NonNull Integer defaultValue) {
        super(context, prefName, keyName, defaultValue);
    }
    
	@Override
	@NonNull
	public Integer getValue() {
		return super.getValue();
	}
	
	@Override
	public void setValue(@NonNull Integer value) {
		super.setValue(value);
	}	
}
