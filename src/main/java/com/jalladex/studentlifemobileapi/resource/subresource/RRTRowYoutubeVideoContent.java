package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;

import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

public class RRTRowYoutubeVideoContent extends RRTRowAbstractContent {

    @NonNull
    public final String video_id;

    public RRTRowYoutubeVideoContent(JSONObject json) {
        super(json);
        this.video_id = CoreUtils.optStringWithDefault(json, "video_id", "");
    }

    //UTILS
    @NonNull @Override public RRTRowType getRRTRowType() { return RRTRowType.RRT_ROW_TYPE_YOUTUBE_VIDEO; }
}
