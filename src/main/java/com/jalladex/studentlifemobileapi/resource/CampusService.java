/*
 * Holds a campus service parsed from JSON and exposes its address, location and room through the
 * AbstractResourceWithLocation getters. Every string and coordinate field is required, and a
 * missing key makes the constructor throw JSONException. Only the two attendance-log flags are
 * optional and default to false.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the information for a campus service
 */
public class CampusService extends AbstractResourceWithLocation {
    
    public final int id;
    public final int store_id;
    public final String name;
    public final String description;
    public final String email;
    public final String website;
    public final String phone;
    public final String logo_url;
    
    /** Location information **/
    public final String address;
    public final double latitude;
    public final double longitude;
    /**
     * Returned by getLocation, separately from address and room_info, which back getAddress and
     * getRoom.
     */
    public final String location;
    public final String room_info;
    
    public final boolean has_event_attendance_log;
    public final boolean has_service_provider_attendance_log;
    
    public CampusService(String json_campusService) throws JSONException {
        this(new JSONObject(json_campusService));
    }
    
    /**
     * Reads the fields in declaration order; any absent key among the get calls aborts parsing
     * with JSONException.
     */
    public CampusService(JSONObject jobj_campusService) throws JSONException {
        id = jobj_campusService.getInt("id");
        store_id = jobj_campusService.getInt("store_id");
        name = jobj_campusService.getString("name");
        description = jobj_campusService.getString("description");
        email = jobj_campusService.getString("email");
        website = jobj_campusService.getString("website");
        phone = jobj_campusService.getString("phone");
        logo_url = jobj_campusService.getString("logo_url");
        address = jobj_campusService.getString("address");
        latitude = jobj_campusService.getDouble("latitude");
        longitude = jobj_campusService.getDouble("longitude");
        location = jobj_campusService.getString("location");
        room_info = jobj_campusService.getString("room_info");
        
        // Older payloads without these keys are read as services without attendance logs.
        has_event_attendance_log = CoreUtils.optBooleanWithDefault(jobj_campusService, "has_event_attendance_log", false);
        has_service_provider_attendance_log = CoreUtils.optBooleanWithDefault(jobj_campusService, "has_service_provider_attendance_log", false);
    }
    
    @Override
    @Nullable
    public String getAddress() {
        return address;
    }
    
    @Override
    @Nullable
    public String getLocation() {
        return location;
    }
    
    @Override
    @Nullable
    public String getRoom() {
        return room_info;
    }
    
}
