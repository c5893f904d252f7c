package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

/**
 * A web link shown on a campus point of interest (menu, website, ...).
 */
public class CampusPOILinks extends AbstractResource.AbstractSubResource {

    public final String name;
    public final String url;

    public CampusPOILinks(final JSONObject jsonObject) {
        super(jsonObject);

        this.name = CoreUtils.optStringWithDefault(jsonObject, "name", "");
        this.url = CoreUtils.optStringWithDefault(jsonObject, "url", "");
    }
}
