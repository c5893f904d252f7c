/*
 * Content of a single image row: an image url plus a deprecated raw aspect-ratio string. It hands
 * that string to the inherited aspect-ratio handling through getRawAspectRatioString.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTRowImageContent extends RRTRowAbstractAspectRatioContent {

    @Nullable
    public final String image_url;

    @Nullable @Deprecated
    public final String aspect_ratio;

    public RRTRowImageContent(@Nullable String image_url, @Nullable String aspect_ratio) {
        super();
        this.image_url = image_url;
        this.aspect_ratio = aspect_ratio;
    }

    //INIT FROM JSON
    public RRTRowImageContent(JSONObject json) throws JSONException {
        super(json);
        // The url is required: getString throws JSONException when "image_url" is absent.
        this.image_url = json.getString("image_url");
        // When "aspect_ratio" is absent, the inherited DEFAULT_ASPECT_RATIO_STRING_VALUE is
        // stored.
        this.aspect_ratio = CoreUtils.optStringWithDefault(json, "aspect_ratio", DEFAULT_ASPECT_RATIO_STRING_VALUE);
    }

    //UTILS
    @NonNull @Override public RRTRowType getRRTRowType() { return RRTRowType.RRT_ROW_TYPE_IMAGE; }

    @Override
    @Nullable
    protected String getRawAspectRatioString() {
        // Feeds the stored string to the base class, which works from this raw value.
        return aspect_ratio;
    }
}
