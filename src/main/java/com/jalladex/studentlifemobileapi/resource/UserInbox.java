/*
 * Maps one inbox JSON object onto public final fields, reading every value once in the
 * constructor; the flat keys give the entry's scalar values and the nested other-user key is
 * handed to the resource factory to build a User.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInbox extends AbstractResource {

    private final static String JSON_FIELD_ID = "id";
    private final static String JSON_FIELD_OTHER_USER_ID = "other_user_id";
    private final static String JSON_FIELD_LAST_MESSAGE_TIME = "last_message_time";
    private final static String JSON_FIELD_LAST_MESSAGE = "last_message";
    private final static String JSON_FIELD_LAST_MESSAGE_IS_IMAGE = "last_message_is_image";
    private final static String JSON_FIELD_NUM_UNREAD = "num_unread";

    /**
     * Names a nested object rather than a scalar, so it is read through the factory instead of a
     * JSONObject getter.
     */
    private final static String JSON_FIELD_OTHER_USER = "other_user";

    public final int id;
    public final int other_user_id;
    public final String last_message;
    public final boolean last_message_is_image;
    public final long last_message_time;
    public final int num_unread;

    public final User other_user;

    /**
     * Each getInt, getLong and getString call throws JSONException when its key is absent or its
     * value cannot be converted, so a partial payload aborts construction.
     */
    public UserInbox(final JSONObject json) throws JSONException {
        super(json);
        this.id = json.getInt(JSON_FIELD_ID);
        this.other_user_id = json.getInt(JSON_FIELD_OTHER_USER_ID);
        this.last_message_time = json.getLong(JSON_FIELD_LAST_MESSAGE_TIME);
        this.last_message = json.getString(JSON_FIELD_LAST_MESSAGE);
        this.last_message_is_image = CoreUtils.getBoolean(json, JSON_FIELD_LAST_MESSAGE_IS_IMAGE);
        this.num_unread = json.getInt(JSON_FIELD_NUM_UNREAD);
        this.other_user = ResourceFactory.createResourceFromJSON(User.class, json, JSON_FIELD_OTHER_USER);
    }
}
