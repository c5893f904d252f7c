package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One opening period: a day code (1 = Monday ... 7 = Sunday) and its open and close times.
 */
public class CampusPOIScheduleItem extends AbstractResource.AbstractSubResource {

    public final int day;
    public final String open_time;
    public final String close_time;

    public CampusPOIScheduleItem(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        this.day = jsonObject.getInt("day");
        this.open_time = jsonObject.getString("open_time");
        this.close_time = jsonObject.getString("close_time");
    }
}
