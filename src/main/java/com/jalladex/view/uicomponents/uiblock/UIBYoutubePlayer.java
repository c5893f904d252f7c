/*
 * Plays a YouTube video by loading its embed URL into a JavaScript-enabled WebView held in a 16:9
 * frame. applyParams pads the outer container, aligns the frame, and reloads the web view only
 * when the video id changes, tracked in loadedVideoId, so applying the same params again keeps
 * playback going. The back handler pauses the web view and runs the caller's exit callback. kill
 * destroys the WebView, so the block must not be applied again afterwards.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.DisplayRatioFittedFrameLayout;

//UI Block: YouTube video player (the YouTube embedded player in a web view)
public class UIBYoutubePlayer extends AbstractUIB<UIBYoutubePlayer.Params> {
	
	/**
	 * Width over height, about 1.78, handed to the ratio-fitted container on each apply.
	 */
	private static final double VIDEO_DISPLAY_RATIO = 16.0 / 9.0;
	
	private FrameLayout mainContainer;
	private DisplayRatioFittedFrameLayout playerContainer;
	private WebView playerWebView;
	
	/**
	 * Id of the video now in the web view, or null after a blank page. It is compared with the
	 * params to skip needless reloads.
	 */
	@Nullable
	private String loadedVideoId;
	
	UIBYoutubePlayer(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_youtube_player;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(View view) {
		mainContainer = view.findViewById(R.id.component_ui_block_youtube_player_container);
		playerContainer = view.findViewById(R.id.component_ui_block_youtube_player_ratio_container);
		playerWebView = view.findViewById(R.id.component_ui_block_youtube_player_webview);
		playerWebView.getSettings().setJavaScriptEnabled(true);
		// Lets the autoplay URL start playback without a tap; that URL is only used when
		// fullScreenView is set.
		playerWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		playerWebView.setWebChromeClient(new WebChromeClient());
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		// Paddings are kept in dip in the params and converted here, each one rounded to whole
		// pixels.
		mainContainer.setPadding(dipToPx(params.paddingLeftDip), dipToPx(params.paddingTopDip), dipToPx(params.paddingRightDip), dipToPx(params.paddingBottomDip));
		// The cast expects the ratio container's parent in the layout to be a FrameLayout. Any
		// other parent type would throw ClassCastException.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
		layoutParams.gravity = params.videoAlignment;
		playerContainer.setLayoutParams(layoutParams);
		playerContainer.setDisplayRatio(VIDEO_DISPLAY_RATIO);
		
		// A null id blanks the page so the previous video stops showing. Because loadedVideoId is
		// then null, the next non-null id always differs from it and loads.
		if (params.videoId == null) {
			loadedVideoId = null;
			playerWebView.loadUrl("about:blank");
		}
		else if (!params.videoId.equals(loadedVideoId)) {
			// Reached only for a new id. Reapplying the same id keeps the current page even if
			// fullScreenView changed, so autoplay takes effect only on the first load of an id.
			loadedVideoId = params.videoId;
			playerWebView.loadUrl(getEmbedUrl(params.videoId, params.fullScreenView));
		}
	}
	
	@NonNull
	static String getEmbedUrl(@NonNull String videoId, boolean autoplay) {
		// With autoplay true the query becomes playsinline=1&autoplay=1; otherwise it is
		// playsinline=1 alone.
		return "https://www.youtube.com/embed/" + videoId + "?playsinline=1" + (autoplay ? "&autoplay=1" : "");
	}
	
	void onSystemBackButtonClicked() {
		// The web view is paused before control passes to the caller's callback, and nothing here
		// resumes it.
		playerWebView.onPause();
		if (params != null && params.onFullScreenExited != null) {
			params.onFullScreenExited.run();
		}
	}
	
	@Override
	public void kill() {
		super.kill();
		// Runs after the parent's own teardown; the destroyed WebView cannot load anything
		// afterwards.
		playerWebView.destroy();
	}
	
	private int dipToPx(int dip) {
		// dpToPx can return a fraction, which is rounded to the nearest pixel. For example, 3 dip
		// at density 1.5 gives 4.5, which rounds to 5.
		return Math.round(ViewUtils.dpToPx(context, dip));
	}
	
	public static class Params extends AbstractUIBParams<UIBYoutubePlayer> {
		
		@Nullable String videoId;
		/**
		 * Horizontal centring by default. Any Gravity flags passed go straight to the frame's
		 * layout gravity.
		 */
		int videoAlignment = android.view.Gravity.CENTER_HORIZONTAL;
		int paddingTopDip;
		int paddingLeftDip;
		int paddingBottomDip;
		int paddingRightDip;
		boolean fullScreenView;
		@Nullable Runnable onFullScreenExited;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setVideoId(@Nullable String videoId) {
			this.videoId = videoId;
			return this;
		}
		
		public Params setVideoAlignment(int videoAlignment) {
			this.videoAlignment = videoAlignment;
			return this;
		}
		
		public Params setPaddingTopDip(int paddingTopDip) {
			this.paddingTopDip = paddingTopDip;
			return this;
		}
		
		public Params setPaddingLeftDip(int paddingLeftDip) {
			this.paddingLeftDip = paddingLeftDip;
			return this;
		}
		
		public Params setPaddingBottomDip(int paddingBottomDip) {
			this.paddingBottomDip = paddingBottomDip;
			return this;
		}
		
		public Params setPaddingRightDip(int paddingRightDip) {
			this.paddingRightDip = paddingRightDip;
			return this;
		}
		
		public Params setFullScreenView(boolean fullScreenView) {
			this.fullScreenView = fullScreenView;
			return this;
		}
		
		public Params setOnFullScreenExited(@Nullable Runnable onFullScreenExited) {
			this.onFullScreenExited = onFullScreenExited;
			return this;
		}
	}
	
}
