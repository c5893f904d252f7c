/*
 * Extends a service provider with an optional extra_info object read from the same JSON, and reads
 * a health pass state from it, giving null when extra_info is absent.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusServiceProviderScan extends CampusServiceProvider {
    @Nullable
    public final JSONObject extra_info;

    public CampusServiceProviderScan(JSONObject jobj_campusServiceProvider) throws JSONException{
        super(jobj_campusServiceProvider);
        // Read with CoreUtils.optJSONObject after the superclass has parsed all its required
        // fields.
        extra_info = CoreUtils.optJSONObject(jobj_campusServiceProvider, "extra_info");
    }
    
    @Nullable
    public final Integer getHealthPassState() {
        if (extra_info == null) {
            return null;
        }
        return CoreUtils.optInteger(extra_info, "health_pass_state");
    }
}
