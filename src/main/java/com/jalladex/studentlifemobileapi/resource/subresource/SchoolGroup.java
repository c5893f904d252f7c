/*
 * Group of schools parsed from JSON: an id, a name, a sandbox flag and the member schools as
 * SimpleSchool objects.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolGroup extends AbstractResource.AbstractSubResource {

    public final int id;
    public final String name;
    public final boolean is_sandbox;
    @NonNull
    public final List<SimpleSchool> schools;

    public SchoolGroup(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // Only id is required; a missing id throws JSONException.
        id = jsonObject.getInt("id");
        // A missing name gives an empty string, and a missing is_sandbox gives false.
        name = CoreUtils.optStringWithDefault(jsonObject, "name", "");
        is_sandbox = CoreUtils.optBooleanWithDefault(jsonObject, "is_sandbox", false);
        // Schools keep the order of the JSON array.
        schools = ResourceFactory.createResourcesListFromJSON(SimpleSchool.class, jsonObject, "schools");
    }
}
