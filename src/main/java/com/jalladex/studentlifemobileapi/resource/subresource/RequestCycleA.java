/*
 * Authentication cycle parsed from JSON: a request type string and a list of RequestCycleI
 * requests built from the "request_cycle" array.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An authentication cycle of an integration: its type ({@link RequestCycleI#REQUEST_TYPE_EMBEDDED_WEB}, ...) and the
 * requests that make it.
 */
public class RequestCycleA extends AbstractResource.AbstractSubResource {

    public final String request_type;
    @NonNull
    public final List<RequestCycleI> request_cycle;

    public RequestCycleA(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // A missing type becomes an empty string instead of an error.
        this.request_type = CoreUtils.optStringWithDefault(jsonObject, "request_type", "");
        // The list keeps the order of the JSON array.
        this.request_cycle = ResourceFactory.createResourcesListFromJSON(RequestCycleI.class, jsonObject, "request_cycle");
    }
}
