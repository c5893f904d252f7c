/*
 * A scoping field name and its fixed value, each read from JSON and empty when missing; the keys
 * must be written exactly "FieldName" and "Value".
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

/**
 * A field that scopes the integration's searches, with its fixed value.
 */
public class ScopingFields extends AbstractResource.AbstractSubResource {

    public final String FieldName;
    public final String Value;

    public ScopingFields(final JSONObject jsonObject) {
        super(jsonObject);

        this.FieldName = CoreUtils.optStringWithDefault(jsonObject, "FieldName", "");
        this.Value = CoreUtils.optStringWithDefault(jsonObject, "Value", "");
    }
}
