package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

/**
 * One source of a link preview value: "text" (the value itself), "image" (an image URL) or an "og:" meta key to read
 * from the page at the source URL.
 */
public class MetadataInformationDataListEntry extends AbstractResource.AbstractSubResource {

    public final String type;
    public final String source;

    public MetadataInformationDataListEntry(final JSONObject jsonObject) {
        super(jsonObject);

        type = CoreUtils.optStringWithDefault(jsonObject, "type", "");
        source = CoreUtils.optStringWithDefault(jsonObject, "source", "");
    }
}
