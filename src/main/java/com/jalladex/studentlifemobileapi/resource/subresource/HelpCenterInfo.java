/*
 * Holds two help-center URLs read from JSON. Each falls back to a fixed built-in support URL when
 * its key is missing, so both fields are always set. FeatureInfo relies on this when it builds an
 * instance from an empty object.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

public class HelpCenterInfo extends AbstractResource.AbstractSubResource {

    @NonNull
    public final String app_help_center_base_url;
    @NonNull
    public final String app_help_center_submit_a_request_url;

    public HelpCenterInfo(@NonNull JSONObject jsonObject) {

        app_help_center_base_url = CoreUtils.optStringWithDefault(jsonObject, "app_help_center_base_url",
                "https://support.example/hc/en-us/sections/standard-app-user");

        app_help_center_submit_a_request_url = CoreUtils.optStringWithDefault(jsonObject, "app_help_center_submit_a_request_url",
                "https://support.example/hc/en-us/requests/new");
    }

}
