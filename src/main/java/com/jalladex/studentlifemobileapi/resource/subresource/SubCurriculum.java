/*
 * Sub-curriculum parsed from JSON, with a required name and a list of concentration names.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCurriculum extends AbstractResource.AbstractSubResource {

    public final String name;
    @NonNull
    public final List<String> concentrations;

    public SubCurriculum(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        name = jsonObject.getString("name");
        // The has check turns a missing key into an empty list instead of calling getStringList.
        concentrations = jsonObject.has("concentrations") ? CoreUtils.getStringList(jsonObject, "concentrations") : new ArrayList<String>();
    }
}
