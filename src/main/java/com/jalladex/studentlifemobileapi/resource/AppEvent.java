/*
 * Holds one immutable record of a user moving between app contexts, built either from explicit
 * values or by parsing a JSON object string with org.json.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppEvent extends AbstractResource {

    /**
     * Both ids are boxed and nullable, so callers must check them before unboxing to int.
     */
    public final @Nullable Integer client_id;
    public final @Nullable Integer school_id;
    public final int user_id;
    public final long time;
    public final int current_context_id;           // context where the action happens
    public final int action_id;                    // the event that happened
    public final int next_context_id;              // context the action led to
    public final int extra_int;                    // an extra plain number about the event

    public AppEvent(@Nullable final Integer client_id, @Nullable final Integer school_id, final int user_id, long time, final int current_context_id, final int action_id, final int next_context_id, final int extra_int) {
        super();
        this.client_id = client_id;
        this.school_id = school_id;
        this.user_id = user_id;
        this.time = time;
        this.current_context_id = current_context_id;
        this.action_id = action_id;
        this.next_context_id = next_context_id;
        this.extra_int = extra_int;
    }

    public AppEvent(final String jsonStringSource) throws JSONException {
        super();

        // A string that is not a valid JSON object throws JSONException here, before any field is
        // set.
        final JSONObject jsonObj = new JSONObject(jsonStringSource);

        client_id = CoreUtils.optInteger(jsonObj, "client_id");
        school_id = CoreUtils.optInteger(jsonObj, "school_id");
        // Unlike the fields below, user_id is read with 0 as the default argument.
        user_id = CoreUtils.optIntegerWithDefault(jsonObj, "user_id", 0);
        // These getLong and getInt calls throw JSONException when a key is missing or its value
        // cannot be read as a number, so all five keys are required.
        time = jsonObj.getLong("time");
        current_context_id = jsonObj.getInt("current_context_id");
        action_id = jsonObj.getInt("action_id");
        next_context_id = jsonObj.getInt("next_context_id");
        extra_int = jsonObj.getInt("extra_int");
    }

}
