/*
 * Shows a rich-text row whose content is a YouTube video by forwarding it to a nested player view.
 * applyParams copies the video id, the row's gravity and its four padding values into
 * UIBYoutubePlayer.Params and hands them to the player found in initView.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.whitelabel.RowLayoutUtils;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowYoutubeVideoContent;

public class UIBRRTRowYoutubeVideo extends AbstractUIB<UIBRRTRowYoutubeVideo.Params> {

	public static class Params extends AbstractUIBParams<UIBRRTRowYoutubeVideo> {

		@Nullable private RRTRow videoRRTRow;
		
		/**
		 * Callers must run on API level JELLY_BEAN_MR1 or above to build these params.
		 */
		@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setVideoRRTRow(RRTRow videoRRTRow) {
			this.videoRRTRow = videoRRTRow;
			return this;
		}
	}
	
	private UIBVYoutubePlayer videoPlayerUIBV;
	
	public UIBRRTRowYoutubeVideo(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		RRTRow videoRRTRow = params.videoRRTRow;
		// A null row or non-video content returns before the player is touched, so the player
		// keeps whatever params it last received.
		if (videoRRTRow == null) {
			return;
		}
		
		if (!(videoRRTRow.content instanceof RRTRowYoutubeVideoContent)) {
			return;
		}
		
		RRTRowYoutubeVideoContent videoContent = (RRTRowYoutubeVideoContent) videoRRTRow.content;
		
		// Padding stays in dip here, because the player params take it through their Dip setters.
		UIBYoutubePlayer.Params youtubePlayerParams = new UIBYoutubePlayer.Params(context)
				.setVideoId(videoContent.video_id)
				.setVideoAlignment(RowLayoutUtils.getGravity(videoRRTRow))
				.setPaddingTopDip(videoRRTRow.padding_top)
				.setPaddingLeftDip(videoRRTRow.padding_left)
				.setPaddingBottomDip(videoRRTRow.padding_bottom)
				.setPaddingRightDip(videoRRTRow.padding_right);
		
		videoPlayerUIBV.setParams(youtubePlayerParams);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_rrt_row_youtube_video;
	}

	@Override
	protected void initView(View v) {
		videoPlayerUIBV = v.findViewById(R.id.ui_block_rrt_row_youtube_video_player);
	}

}
