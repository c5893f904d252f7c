/*
 * Named set of opening periods for a point of interest, parsed from JSON; each entry of the
 * "items" array is built as a CampusPOIScheduleItem.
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
 * Opening hours of a campus point of interest, under a name ("Regular hours", ...).
 */
public class CampusPOISchedule extends AbstractResource.AbstractSubResource {

    public final String name;
    @NonNull
    public final List<CampusPOIScheduleItem> items;

    public CampusPOISchedule(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // A missing name becomes an empty string instead of an error.
        this.name = CoreUtils.optStringWithDefault(jsonObject, "name", "");
        // Items keep the order of the JSON array; they are not sorted by day here.
        this.items = ResourceFactory.createResourcesListFromJSON(CampusPOIScheduleItem.class, jsonObject, "items");
    }
}
