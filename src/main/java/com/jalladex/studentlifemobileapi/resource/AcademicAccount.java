/*
 * Parses an academic account record. The ID, username and last sync time are required and throw
 * JSONException when missing, while the other values are optional.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademicAccount extends AbstractResource {

    public final int id;
    public final String username;
    public final @Nullable String password_ciphertext;
    public final long last_successful_sync_time;
    public final String app_account_email;
    public final String temp_password;

    public AcademicAccount(final JSONObject source) throws JSONException {
        super(source);

        id = source.getInt("id");
        username = source.getString("username");
        // Null when absent. The email and temporary password fall back to "" instead.
        password_ciphertext = CoreUtils.optString(source, "password_ciphertext");
        last_successful_sync_time = source.getLong("last_successful_sync_time");
        app_account_email = CoreUtils.optStringWithDefault(source, "app_account_email", "");
        temp_password = CoreUtils.optStringWithDefault(source, "temp_password", "");
    }

}
