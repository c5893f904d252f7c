/*
 * Content of a card row, holding only an optional CampusLink. It is built directly when a one-card
 * carousel is collapsed, or from JSON, where ResourceFactory reads the "link_data" object.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTRowCardContent extends RRTRowAbstractContent {

    @Nullable
    public final CampusLink link_data;

    public RRTRowCardContent(@Nullable CampusLink link_data) {
        this.link_data = link_data;
    }

    //INIT FROM JSON
    public RRTRowCardContent(JSONObject json) throws JSONException {
        super(json);
        // Assigned after super(json), so the base class sees the JSON before this field is set.
        link_data = ResourceFactory.createResourceFromJSON(CampusLink.class, json, "link_data");
    }

    //UTILS
    @NonNull @Override public RRTRowType getRRTRowType() { return RRTRowType.RRT_ROW_TYPE_CARD; }
}
