/*
 * Parses a campus point of interest from JSON into immutable fields and exposes it through
 * ICampusPOI. Most scalar fields are required and throw JSONException when missing. The optional
 * sub-POIs, schedule and links become empty lists, and tour data becomes null, when their keys are
 * absent. getImageUrl falls back to the category image when the POI has none.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusPOILinks;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusPOISchedule;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusPOISubPOI;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusTourData;
import com.jalladex.studentlifemobileapi.resource.subresource.ICampusPOI;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CampusPOI resource
 */
public final class CampusPOI extends AbstractResource implements ICampusPOI {
    public static final int CAMPUS_POI_TYPE_BUILDING = 0;
    public static final int CAMPUS_POI_TYPE_TOUR_POI = 2;
    public static final int CAMPUS_POI_TYPE_BUS_ROUTE = 3;
    
    public final int id;
    public final String name;
    public final String short_name;
    public final String description;
    @NonNull
    public final List<MetadataInformation> metadata;
    public final double latitude;
    public final double longitude;
    public final int location_type;
    public final String address;
    public final int num_sub_pois;
    /**
     * Filled from the JSON array when present; num_sub_pois is read separately and is not checked
     * against this list's size.
     */
    public final List<CampusPOISubPOI> sub_pois; // empty when absent from the JSON
    public final CampusTourData tour_data; // null when absent from the JSON
    public final int category_id;
    @NonNull
    public final String notes;
    @NonNull
    public final String phone;
    @NonNull
    public final String email;
    @NonNull
    public final String image_url;
    public final List<CampusPOISchedule> schedule; // empty when absent from the JSON
    public final List<CampusPOILinks> links;
    
    public CampusPOI(String json_campusPOI) throws JSONException {
        this(new JSONObject(json_campusPOI));
    }
    
    /**
     * Calls the superclass with the same JSON before reading fields; every get call below throws
     * JSONException on a missing key, which stops construction.
     */
    public CampusPOI(JSONObject jobj) throws JSONException {
        super(jobj);
        
        id = jobj.getInt("id");
        name = jobj.getString("name");
        short_name = jobj.getString("short_name");
        description = CoreUtils.optStringWithDefault(jobj, "description", "");
        // Passes the key rather than the array, so the factory does the lookup itself; contrast
        // with schedule and links, which check has first and pass the array.
        metadata = ResourceFactory.createResourcesListFromJSON(MetadataInformation.class, jobj, "metadata");
        latitude = jobj.getDouble("latitude");
        longitude = jobj.getDouble("longitude");
        location_type = jobj.getInt("location_type");
        address = jobj.getString("address");
        num_sub_pois = jobj.getInt("num_sub_pois");
        // The has check keeps an absent key from throwing and gives an empty list, so callers can
        // iterate without a null check.
        sub_pois = jobj.has("sub_pois") ? CampusPOISubPOI.createListFromJSON(jobj.getJSONArray("sub_pois")) : new ArrayList<CampusPOISubPOI>();
        tour_data = jobj.has("tour_data") ? new CampusTourData(jobj.getJSONObject("tour_data")) : null;
        category_id = jobj.getInt("category_id");
        notes = jobj.getString("notes");
        phone = jobj.getString("phone");
        email = jobj.getString("email");
        image_url = jobj.getString("image_url");
        schedule = jobj.has("schedule") ? ResourceFactory.createResourcesListFromJSON(CampusPOISchedule.class, jobj.getJSONArray("schedule"))
                : new ArrayList<CampusPOISchedule>();
        links = jobj.has("links") ? ResourceFactory.createResourcesListFromJSON(CampusPOILinks.class, jobj.getJSONArray("links"))
                : new ArrayList<CampusPOILinks>();
    }
    
    @Override
    public int getId() {
        return id;
    }
    
    @Nullable
    public String getImageUrl(@Nullable CampusPOICategory campusPOICategory) {
        if (CoreUtils.isEmpty(image_url)) {
            return campusPOICategory == null ? null : campusPOICategory.img_url;
        }
        
        return image_url;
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
    
    @Override
    public CampusTourData getTourData() {
        return tour_data;
    }
}
