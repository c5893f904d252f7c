/*
 * Builds an immutable notification record from a JSON object or its string form. Required scalar
 * fields are read directly, and the map, the two lists and the optional CampusLink payload are
 * delegated to CoreUtils and ResourceFactory. Construction stops with JSONException as soon as a
 * required key is missing or has the wrong type, so no partly filled instance is returned.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.CoreUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserNotification extends AbstractResource {
    
    private final static String JSON_FIELD_ID = "id";
    private final static String JSON_FIELD_NOTIFICATION_TYPE = "notification_type";
    private final static String JSON_FIELD_RELATED_OBJ_ID = "related_obj_id";
    private final static String JSON_FIELD_EXTRA_OBJ_ID = "extra_obj_id";
    private final static String JSON_FIELD_DISPLAY_TEXT = "display_text";
    private final static String JSON_FIELD_DISPLAY_TEXT_DATA = "display_text_data";
    private final static String JSON_FIELD_METADATA = "metadata";
    private final static String JSON_FIELD_IMAGE_LIST = "image_list";
    private final static String JSON_FIELD_CONTENT_UPDATED_TIME_EPOCH = "content_updated_time_epoch";
    private final static String JSON_FIELD_READ_AT_EPOCH = "read_at_epoch";

    private final static String JSON_FIELD_DATA_OBJ = "data_obj";

    public final int id;
    public final int notification_type;
    public final int related_obj_id;
    public final int extra_obj_id;
    public final @NonNull String display_text;
    public final @NonNull Map<String, String> display_text_data;
    public final @NonNull List<MetadataInformation> metadata;
    public final @NonNull List<WallImage> image_list;
    public final long content_updated_time_epoch;
    public final long read_at_epoch;
    
    public final @Nullable CampusLink data_obj;

    public UserNotification(final String jsonString) throws JSONException {
        // Parses the string and reuses the JSONObject constructor; malformed JSON throws
        // JSONException here before any field is read.
        this(new JSONObject(jsonString));
    }

    public UserNotification(final JSONObject json) throws JSONException {
        super(json);

        // getInt, getString and getLong throw when a key is missing or cannot be converted, so id,
        // the type and object ids, display_text and both epochs are mandatory.
        this.id = json.getInt(JSON_FIELD_ID);

        this.notification_type = json.getInt(JSON_FIELD_NOTIFICATION_TYPE);
        this.related_obj_id = json.getInt(JSON_FIELD_RELATED_OBJ_ID);
        this.extra_obj_id = json.getInt(JSON_FIELD_EXTRA_OBJ_ID);
        this.display_text = json.getString(JSON_FIELD_DISPLAY_TEXT);
        // The helpers decide how absent or malformed entries are handled for the map and the two
        // lists, which the fields declare non-null.
        this.display_text_data = CoreUtils.getStringMap(json, JSON_FIELD_DISPLAY_TEXT_DATA);
        this.metadata =  ResourceFactory.createResourcesListFromJSON(MetadataInformation.class, json, JSON_FIELD_METADATA);
        this.image_list = ResourceFactory.createResourcesListFromJSON(WallImage.class, json, JSON_FIELD_IMAGE_LIST);

        this.content_updated_time_epoch = json.getLong(JSON_FIELD_CONTENT_UPDATED_TIME_EPOCH);
        this.read_at_epoch = json.getLong(JSON_FIELD_READ_AT_EPOCH);

        // data_obj is the only field declared nullable; its JSON key is handed to ResourceFactory
        // to build a CampusLink.
        this.data_obj = ResourceFactory.createResourceFromJSON(CampusLink.class, json, JSON_FIELD_DATA_OBJ);
    }
}
