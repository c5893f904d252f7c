/*
 * Content of an images carousel row: a list of image contents plus one aspect-ratio string shared
 * by the carousel. It exposes that string to the inherited aspect-ratio handling the same way
 * RRTRowImageContent does.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTRowImagesCarouselContent extends RRTRowAbstractAspectRatioContent {

    @NonNull
    public final List<RRTRowImageContent> images;

    @Nullable @Deprecated
    public final String aspect_ratio;

    //INIT FROM JSON
    public RRTRowImagesCarouselContent(JSONObject json) throws JSONException {
        super(json);
        // Each element of "images" is parsed as an RRTRowImageContent, so each one must carry an
        // "image_url".
        this.images = ResourceFactory.createResourcesListFromJSON(RRTRowImageContent.class, json, "images");
        // Uses the same default as single images. When the carousel collapses to one image, this
        // value is the one the new image receives.
        this.aspect_ratio = CoreUtils.optStringWithDefault(json, "aspect_ratio", DEFAULT_ASPECT_RATIO_STRING_VALUE);
    }

    //UTILS
    @NonNull @Override public RRTRowType getRRTRowType() { return RRTRowType.RRT_ROW_TYPE_IMAGES_CAROUSEL; }

    @Override
    @Nullable
    protected String getRawAspectRatioString() {
        return aspect_ratio;
    }
}
