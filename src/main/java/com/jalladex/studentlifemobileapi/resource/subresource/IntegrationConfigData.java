/*
 * Integration settings parsed from JSON. They hold a base URL, the "DefaultList" entries built as
 * DynamicFields and the "ScopingList" entries built as ScopingFields; ResourceFactory builds both
 * lists.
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
 * Configuration of an integration utility (enrollment middleware, ...): its base URL and the fields it shows.
 */
public class IntegrationConfigData extends AbstractResource.AbstractSubResource {

    public final String url;
    @NonNull
    public final List<DynamicFields> DefaultList;
    @NonNull
    public final List<ScopingFields> ScopingList;

    public IntegrationConfigData(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // A missing url becomes an empty string.
        this.url = CoreUtils.optStringWithDefault(jsonObject, "url", "");
        // The list keys are case-sensitive and must be exactly "DefaultList" and "ScopingList".
        this.DefaultList = ResourceFactory.createResourcesListFromJSON(DynamicFields.class, jsonObject, "DefaultList");
        this.ScopingList = ResourceFactory.createResourcesListFromJSON(ScopingFields.class, jsonObject, "ScopingList");
    }
}
