/*
 * Counts of campus events and points of interest for a school, each one 0 when its key is missing.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How much content the school has in each service.
 */
public class ServiceStatus extends AbstractResource.AbstractSubResource {

    public final int num_campus_events;
    public final int num_campus_pois;

    public ServiceStatus(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // A count of zero cannot be told apart from a missing key.
        this.num_campus_events = CoreUtils.optIntegerWithDefault(jsonObject, "num_campus_events", 0);
        this.num_campus_pois = CoreUtils.optIntegerWithDefault(jsonObject, "num_campus_pois", 0);
    }
}
