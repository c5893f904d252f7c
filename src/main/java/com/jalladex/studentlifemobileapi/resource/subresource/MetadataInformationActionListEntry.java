/*
 * Action entry parsed from JSON: its text, link URL and link type, whether to open it in a
 * browser, and two colors.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

public class MetadataInformationActionListEntry extends AbstractResource.AbstractSubResource {

    public final String text;
    public final String link_url;
    public final int link_type;
    public final boolean open_in_browser;
    public final String color;
    public final String bg_color;

    public MetadataInformationActionListEntry(final JSONObject jsonObject) {
        super(jsonObject);

        // When keys are missing, the text fields default to empty strings, link_type to 0 and
        // open_in_browser to false.
        text = CoreUtils.optStringWithDefault(jsonObject, "text", "");
        link_url = CoreUtils.optStringWithDefault(jsonObject, "link_url", "");
        link_type = CoreUtils.optIntegerWithDefault(jsonObject, "link_type", 0);
        open_in_browser = CoreUtils.optBooleanWithDefault(jsonObject, "open_in_browser", false);
        // The colors are read with optString and no default, so a missing key gives whatever
        // CoreUtils.optString returns.
        color = CoreUtils.optString(jsonObject, "color");
        bg_color = CoreUtils.optString(jsonObject, "bg_color");
    }
}
