/*
 * Reads an admin sub-resource from JSON: an integer admin_id that may be null when the key is
 * absent, and a badge flag that falls back to false when its key is missing.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

public class CCAdminData extends AbstractResource.AbstractSubResource {

    @Nullable
    public final Integer admin_id;
    public final boolean show_badge;

    public CCAdminData(JSONObject jsonObject) {
        super(jsonObject);

        admin_id = CoreUtils.optInteger(jsonObject, "admin_id");
        show_badge = CoreUtils.optBooleanWithDefault(jsonObject, "show_badge", Boolean.FALSE);
    }
}
