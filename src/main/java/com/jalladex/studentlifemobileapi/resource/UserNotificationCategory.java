/*
 * Holds a named notification category with icon URLs for its active and inactive states and the
 * list of notification type codes it groups, parsed from JSON.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNotificationCategory extends AbstractResource {

    private final static String JSON_FIELD_NAME = "name";
    private final static String JSON_FIELD_ACTIVE_ICON_URL = "active_icon_url";
    private final static String JSON_FIELD_INACTIVE_ICON_URL = "inactive_icon_url";
    private final static String JSON_FIELD_NOTIFICATION_TYPES = "notification_types";

    public final String name;
    public final String active_icon_url;
    public final String inactive_icon_url;
    public final List<Integer> notification_types;

    public UserNotificationCategory(final JSONObject json) throws JSONException {
        super(json);
        // The three strings are required and throw JSONException when absent; the type list is
        // read through CoreUtils.getIntList.
        this.name = json.getString(JSON_FIELD_NAME);
        this.active_icon_url = json.getString(JSON_FIELD_ACTIVE_ICON_URL);
        this.inactive_icon_url = json.getString(JSON_FIELD_INACTIVE_ICON_URL);
        this.notification_types = CoreUtils.getIntList(json, JSON_FIELD_NOTIFICATION_TYPES);
    }
}
