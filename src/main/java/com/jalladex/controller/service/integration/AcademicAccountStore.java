/*
 * Stores an AcademicAccount as a JSON string in a preference entry, on top of AbstractPref, which
 * supplies the cache file name, key and default value. Reading rebuilds the object through
 * ResourceFactory. Writing serializes it with toJSONString.
 */
package com.jalladex.controller.service.integration;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.AbstractPref;
import app.ui.ViewUtils;

import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;

class AcademicAccountStore extends AbstractPref<AcademicAccount> {

    AcademicAccountStore(Context context, String cacheFileName, String prefsKey, AcademicAccount defaultValue) {
        super(context, cacheFileName, prefsKey, defaultValue);
    }

    @Override
    protected AcademicAccount readValue(@NonNull Context context, @NonNull String cacheFileName,
            @NonNull String prefsKey, AcademicAccount defaultValue) {
        String raw = ViewUtils.getPrefString(context, cacheFileName, prefsKey, null);
        // A missing or empty entry, or JSON that fails to parse, yields defaultValue rather than
        // an exception, so callers always get either a parsed account or the default.
        if (!CoreUtils.isEmpty(raw)) {
            try {
                return ResourceFactory.createResourceFromJSON(AcademicAccount.class, raw);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }

        return defaultValue;
    }

    @Override
    protected void writeValue(@NonNull Context context, @NonNull String cacheFileName,
            @NonNull String prefsKey, AcademicAccount newValue) {
        // Null is stored as an empty string, which readValue then treats as absent and answers
        // with the default.
        ViewUtils.setPrefString(context, cacheFileName, prefsKey,
                newValue != null ? newValue.toJSONString() : "");
    }
}
