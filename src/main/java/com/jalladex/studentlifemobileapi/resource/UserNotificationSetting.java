/*
 * Parses one notification setting and, recursively through ResourceFactory, its sub_items of the
 * same class, so one JSON object yields a tree of settings. Only id and name are required;
 * description and img_url are read with an empty default, and is_enabled may stay null.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNotificationSetting extends AbstractResource {

    private final static String JSON_FIELD_ID = "id";
    private final static String JSON_FIELD_NAME = "name";
    private final static String JSON_FIELD_DESCRIPTION = "description";
    private final static String JSON_FIELD_IMG_URL = "img_url";
    private final static String JSON_FIELD_IS_ENABLED = "is_enabled";
    private final static String JSON_FIELD_SUB_ITEMS = "sub_items";

    public final int id;
    public final @NonNull String name;
    public final @NonNull String description;
    public final @NonNull String img_url;
    public final @Nullable Boolean is_enabled;
    public final @NonNull List<UserNotificationSetting> sub_items;

    public UserNotificationSetting(final JSONObject json) throws JSONException {
        super(json);

        this.id = json.getInt(JSON_FIELD_ID);
        this.name = json.getString(JSON_FIELD_NAME);

        this.description = CoreUtils.optStringWithDefault(json, JSON_FIELD_DESCRIPTION, "");
        this.img_url = CoreUtils.optStringWithDefault(json, JSON_FIELD_IMG_URL, "");
        // A nullable Boolean keeps a missing flag distinguishable from an explicit false.
        this.is_enabled = CoreUtils.optBoolean(json, JSON_FIELD_IS_ENABLED);

        // Each element is built by this same constructor, so the nesting depth follows the JSON.
        this.sub_items = ResourceFactory.createResourcesListFromJSON(UserNotificationSetting.class, json, JSON_FIELD_SUB_ITEMS);
    }

}
