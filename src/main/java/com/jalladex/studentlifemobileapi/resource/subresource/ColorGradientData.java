/*
 * Reads a color gradient from JSON as a list of color strings and an integer angle; a missing or
 * non-integer angle throws JSONException.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorGradientData extends AbstractResource.AbstractSubResource {


    @NonNull
    public final List<String> colors;
    public final int angle; // rotation angle (degrees starting from horizontally aligned to the right)

    public ColorGradientData(JSONObject json) throws JSONException {
        // The colors are kept as the raw strings from the JSON, in their original order.
        colors = CoreUtils.getStringList(json, "colors");
        angle = json.getInt("angle");
    }
}
