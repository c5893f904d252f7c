package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

/**
 * A field of an enrollment class that the integration asks to show: its key in the class data and its label.
 */
public class DynamicFields extends AbstractResource.AbstractSubResource {

    public final String FieldName;
    public final String Label;

    public DynamicFields(final JSONObject jsonObject) {
        super(jsonObject);

        this.FieldName = CoreUtils.optStringWithDefault(jsonObject, "FieldName", "");
        this.Label = CoreUtils.optStringWithDefault(jsonObject, "Label", "");
    }
}
