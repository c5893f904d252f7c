/*
 * Reads the per-client feature switches from JSON and fills each missing flag with a fixed
 * default. Two nested sub-resources are built through ResourceFactory. The health-and-wellness
 * config stays null when its key is absent. The help-center info is always present, because a
 * default instance is built when its key is missing.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeatureInfo extends AbstractResource.AbstractSubResource {

    public final boolean account_linking_badge_enabled;
    public final boolean campus_wall_enabled;
    public final boolean group_wall_enabled;
    public final boolean community_enabled;
    public final boolean campus_events_enabled;
    public final boolean attendance_verification_enabled;

    @Nullable
    public final HealthAndWellnessConfig health_and_wellness;

    @NonNull
    public final HelpCenterInfo app_help_center_info;

    public final boolean profile_my_form_responses_enabled;

    public FeatureInfo(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // Most flags default to false when absent, but group_wall_enabled and community_enabled
        // default to true, so a payload that leaves them out keeps those two features on.
        this.account_linking_badge_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "account_linking_badge_enabled", Boolean.FALSE);
        this.campus_wall_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "campus_wall_enabled", Boolean.FALSE);
        this.group_wall_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "group_wall_enabled", Boolean.TRUE);
        this.community_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "community_enabled", Boolean.TRUE);
        this.campus_events_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "campus_events_enabled", Boolean.FALSE);
        this.attendance_verification_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "attendance_verification_enabled", Boolean.FALSE);

        // Null when the key is missing, so callers must check before using it.
        this.health_and_wellness = ResourceFactory.createResourceFromJSON(HealthAndWellnessConfig.class, jsonObject, "health_and_wellness");

        final HelpCenterInfo helpCenterInfo = ResourceFactory.createResourceFromJSON(HelpCenterInfo.class, jsonObject, "app_help_center_info");
        // Building HelpCenterInfo from an empty JSONObject makes both URLs fall back to their
        // built-in defaults, which keeps the @NonNull contract.
        this.app_help_center_info = helpCenterInfo == null ? new HelpCenterInfo(new JSONObject()) : helpCenterInfo;

        this.profile_my_form_responses_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "profile_my_form_responses_enabled", Boolean.FALSE);
    }

}
