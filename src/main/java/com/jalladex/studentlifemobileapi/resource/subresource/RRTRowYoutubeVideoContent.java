/*
 * Content of a YouTube video row, holding only the video id. getString throws JSONException when
 * "video_id" is absent.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTRowYoutubeVideoContent extends RRTRowAbstractContent {

    @NonNull
    public final String video_id;

    public RRTRowYoutubeVideoContent(JSONObject json) throws JSONException {
        super(json);
        this.video_id = json.getString("video_id");
    }

    //UTILS
    @NonNull @Override public RRTRowType getRRTRowType() { return RRTRowType.RRT_ROW_TYPE_YOUTUBE_VIDEO; }
}
