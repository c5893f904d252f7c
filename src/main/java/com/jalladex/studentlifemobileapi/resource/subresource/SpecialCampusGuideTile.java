package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A campus guide tile that opens one of the app's own pages rather than a link.
 */
public class SpecialCampusGuideTile extends AbstractResource.AbstractSubResource {

    public final int id;
    public final String name;
    public final int type;

    public SpecialCampusGuideTile(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        this.id = jsonObject.getInt("id");
        this.name = jsonObject.getString("name");
        this.type = jsonObject.getInt("type");
    }
}
