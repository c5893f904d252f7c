/*
 * Parses tour content for a campus POI: a rank, declared counts of videos, images and texts, a
 * proximity setting kept as a string, an optional description, and the video, image and text lists
 * themselves.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.Pair;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CampusTourData extends AbstractResource.AbstractSubResource {

    public final int rank;

    public final int vid_count;
    public final int img_count;
    public final int txt_count;
    public final String verify_proximity;
    @Nullable
    public final String description;

    public final List<String> vid_data;
    public final List<Pair<String, String>> img_data;
    public final List<String> txt_data;

    /**
     * Every key except description is read with throwing getters or list helpers. The counts are
     * stored as given and are not checked against the sizes of the lists.
     */
    public CampusTourData(JSONObject json) throws JSONException {
        super(json);

        this.rank = json.getInt("rank");
        this.vid_count = json.getInt("vid_count");
        this.img_count = json.getInt("img_count");
        this.txt_count = json.getInt("txt_count");
        this.verify_proximity = json.getString("verify_proximity");
        this.description = CoreUtils.optString(json, "description");

        this.vid_data = CoreUtils.getStringList(json, "vid_data");
        // Each image entry is read as a pair of strings.
        this.img_data = CoreUtils.getStringPairs(json, "img_data");
        this.txt_data = CoreUtils.getStringList(json, "txt_data");
    }
}
