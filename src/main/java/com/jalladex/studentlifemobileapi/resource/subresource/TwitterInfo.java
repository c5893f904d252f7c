/*
 * Twitter screen name read from JSON, or an empty string when "screen_name" is missing.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterInfo extends AbstractResource.AbstractSubResource {

    public final String screen_name;

    public TwitterInfo(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        this.screen_name = CoreUtils.optStringWithDefault(jsonObject, "screen_name", "");
    }
}
