/*
 * Unread count of a campus wall thread, read from the required "unread_count" key; a missing key
 * throws JSONException.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusWallThreadUnreadCount extends AbstractResource.AbstractSubResource {

    public final int unread_count;

    public CampusWallThreadUnreadCount(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        this.unread_count = jsonObject.getInt("unread_count");
    }
}
