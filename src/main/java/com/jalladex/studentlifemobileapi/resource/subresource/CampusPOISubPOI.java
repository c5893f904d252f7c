/*
 * Represents a point of interest nested inside another one, built from JSON in which every field
 * is required; img_urls is read through a list helper. It implements ICampusPOI by returning its
 * stored fields and has no tour data. The extra_info object is parsed into a
 * CampusPOISubPOIExtraInfo, whose fields are filled only when their keys appear in the JSON.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CampusPOISubPOI extends AbstractResource.AbstractSubResource implements ICampusPOI {

    /**
     * Values that are compared against poi_type.
     */
    public static final int POI_TYPE_BUS_STOP = 2;
    public static final int POI_TYPE_MOVING_BUS = 3;

    public final int id;
    public final String name;
    public final String short_name;
    public final String category_name;
    public final int poi_type;
    public final String plan_img_url;
    public final List<String> img_urls;
    public final int floor_num;
    public final double plan_x_offset;
    public final double plan_y_offset;
    public final double latitude;
    public final double longitude;

    public final CampusPOISubPOIExtraInfo extra_info;

    public final long last_updated_time;

    public CampusPOISubPOI(JSONObject json) throws JSONException {
        super(json);

        this.id = json.getInt("id");
        this.name = json.getString("name");
        this.short_name = json.getString("short_name");
        this.category_name = json.getString("category_name");
        this.poi_type = json.getInt("poi_type");
        this.plan_img_url = json.getString("plan_img_url");
        this.img_urls = CoreUtils.getStringList(json, "img_urls");
        this.floor_num = json.getInt("floor_num");
        this.plan_x_offset = json.getDouble("plan_x_offset");
        this.plan_y_offset = json.getDouble("plan_y_offset");
        this.latitude = json.getDouble("latitude");
        this.longitude = json.getDouble("longitude");
        this.extra_info = new CampusPOISubPOIExtraInfo(json.getJSONObject("extra_info"));
        this.last_updated_time = json.getLong("last_updated_time");
    }

    /**
     * True only when both plan offsets are exactly 0.0. A point with a 0.0 offset on just one axis
     * is not counted as a container.
     */
    public boolean isJustContainer() {
        return plan_x_offset == 0.0 && plan_y_offset == 0.0;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getShortName() {
        return short_name;
    }

    /**
     * Sub-POIs carry no tour data, so this is always null.
     */
    @Override
    public CampusTourData getTourData() {
        return null;
    }

    /**
     * Builds one CampusPOISubPOI per array element and keeps the array order. An empty array gives
     * an empty list, and any malformed element throws, so no partial list is ever returned.
     */
    public static List<CampusPOISubPOI> createListFromJSON(JSONArray json) throws JSONException {
        final List<CampusPOISubPOI> list = new ArrayList<>();

        for (int i = 0; i < json.length(); ++ i) {
            final JSONObject objJSON = json.getJSONObject(i);

            list.add(new CampusPOISubPOI(objJSON));
        }

        return list;
    }

}
