/*
 * Models a user's favorite that points at another object by obj_id and obj_type, built either
 * locally from an id alone or from an API JSON object. The raw obj_data payload is kept as
 * received, and getObjAsCampusLink resolves it to a CampusLink, either directly, through a
 * CampusGuideTile's extra info, or by parsing a JSON payload according to obj_type.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFavorite extends AbstractResource {

    private final static String JSON_FIELD_ID = "id";
    private final static String JSON_FIELD_OBJ_ID = "obj_id";
    private final static String JSON_FIELD_OBJ_TYPE = "obj_type";
    private final static String JSON_FIELD_OBJ_DATA = "obj_data";

    /**
     * These are the obj_type values getObjAsCampusLink can parse; any other value, including the 0
     * set by the local constructor, yields null for a JSON payload.
     */
    public final static int TYPE_CAMPUS_GUIDE_TILE = 1;
    public final static int TYPE_CAMPUS_LINK = 2;

    public final @Nullable Integer id;
    public final int obj_id;
    public final int obj_type;
    public final @Deprecated @Nullable Object obj_data;

    //Constructor for a new 'yet to be created' resource
    public UserFavorite(final int obj_id) {
        this.id = null;
        this.obj_id = obj_id;
        this.obj_type = 0;
        this.obj_data = null;
    }

    //Constructor for a resource fetched from an API call
    public UserFavorite(final JSONObject json) throws JSONException {
        super(json);
        // Both a missing key and a JSON null give a null id, while the other three keys are
        // required and throw JSONException when absent.
        this.id = (json.isNull(JSON_FIELD_ID) ? null : Integer.valueOf(json.getInt(JSON_FIELD_ID)));
        this.obj_id = json.getInt(JSON_FIELD_OBJ_ID);
        this.obj_type = json.getInt(JSON_FIELD_OBJ_TYPE);
        // A JSON null is stored as JSONObject.NULL rather than Java null, so getObjAsCampusLink
        // matches none of its checks and returns null for it.
        this.obj_data = json.get(JSON_FIELD_OBJ_DATA);
    }

    public @Nullable CampusLink getObjAsCampusLink() {
        if (obj_data == null) {
            return null;
        } else if (obj_data instanceof CampusLink) {
            return ((CampusLink) obj_data);
        } else if (obj_data instanceof CampusGuideTile) {
            return ((CampusGuideTile) obj_data).getSingleCampusLinkFromExtraInfo();
        } else if (obj_data instanceof JSONObject) {
            switch (obj_type) {
                case TYPE_CAMPUS_LINK:
                    try {
                        return new CampusLink((JSONObject) obj_data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case TYPE_CAMPUS_GUIDE_TILE:
                    try {
                        return new CampusGuideTile((JSONObject) obj_data).getSingleCampusLinkFromExtraInfo();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return null;
    }
}
