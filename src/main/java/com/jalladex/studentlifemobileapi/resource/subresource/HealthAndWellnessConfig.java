/*
 * Reads health-and-wellness settings: an optional service id and privacy FAQ URL, four flags that
 * default to false, and an optional testing-center CampusLink. is_enabled is computed once in the
 * constructor from those values.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthAndWellnessConfig extends AbstractResource.AbstractSubResource {

    @Nullable
    public final Integer ct_service_id;
    @Nullable
    public final String ct_privacy_faq_url;

    public final boolean ct_health_pass_enabled;
    public final boolean ct_health_history_enabled;
    public final boolean ct_contact_log_enabled;
    public final boolean ct_onboarding_enabled;

    @Nullable
    public final CampusLink ct_testing_center_link;

    public final boolean is_enabled;

    public HealthAndWellnessConfig(@NonNull JSONObject jsonObject) throws JSONException {

        ct_service_id = CoreUtils.optInteger(jsonObject, "ct_service_id");
        ct_privacy_faq_url = CoreUtils.optString(jsonObject, "ct_privacy_faq_url");

        ct_health_pass_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "ct_health_pass_enabled", Boolean.FALSE);
        ct_health_history_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "ct_health_history_enabled", Boolean.FALSE);
        ct_contact_log_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "ct_contact_log_enabled", Boolean.FALSE);
        ct_onboarding_enabled = CoreUtils.optBooleanWithDefault(jsonObject, "ct_onboarding_enabled", Boolean.FALSE);

        // Null when the key is absent.
        ct_testing_center_link = ResourceFactory.createResourceFromJSON(CampusLink.class, jsonObject, "ct_testing_center_link");

        // True when any single source turns a feature on: a non-empty privacy FAQ URL, any of the
        // four flags, or a present testing-center link. ct_service_id plays no part. A config
        // holding only a service id gives false, while one holding only the link gives true.
        is_enabled =
                !CoreUtils.isEmpty(ct_privacy_faq_url)
                        || ct_health_pass_enabled
                        || ct_health_history_enabled
                        || ct_contact_log_enabled
                        || ct_onboarding_enabled
                        || ct_testing_center_link != null;
    }

}
