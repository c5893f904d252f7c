/*
 * A user's extra email address and its status code; both are required, and a missing key throws
 * JSONException.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSecondaryEmail extends AbstractResource.AbstractSubResource {

    public final String secondary_email;
    public final int status; // 1 when verified

    public UserSecondaryEmail(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        secondary_email = jsonObject.getString("secondary_email");
        status = jsonObject.getInt("status");
    }
}
