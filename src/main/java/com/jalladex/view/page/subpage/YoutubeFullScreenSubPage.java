/*
 * Plays one YouTube video by id in an immersive landscape full-screen page. The player is set up
 * in full-screen mode with a callback that closes the page when full screen is exited, and closing
 * then calls a hook for subclasses. The back button is handed to the player instead of closing the
 * page directly.
 */
package com.jalladex.view.page.subpage;

import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.uiblock.UIBVYoutubePlayer;
import com.jalladex.view.uicomponents.uiblock.UIBYoutubePlayer;

public class YoutubeFullScreenSubPage extends BackCloseSubPage {
	
	@NonNull
	private final String videoId;
	
	private UIBVYoutubePlayer uibvYouTubePlayer;
	
	public YoutubeFullScreenSubPage(@NonNull MainView mainView, @NonNull String videoId) {
		super(mainView);
		this.videoId = videoId;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_youtube_fullscreen_player;
	}
	
	@Override
	protected void initComponents(View v) {
		uibvYouTubePlayer = v.findViewById(R.id.subpage_youtube_fullscreen_player_uib);
		// The exit callback is how the player closes this page, which in turn runs the close hook.
		uibvYouTubePlayer.setParams(new UIBYoutubePlayer.Params(controller.getMainActivity()).setFullScreenView(true).
				setVideoId(videoId).
				setOnFullScreenExited(new Runnable() {
					@Override
					public void run() {
						closeSubPage();
					}
				}));
	}
	
	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	protected boolean isImmersiveLandscapeFullScreen() {
		return true;
	}
	
	@Override
	public int getInAnimation() {
		return 4;
	}
	
	@Override
	public int getOutAnimation() {
		return 4;
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.YOUTUBE_FULLSCREEN_PLAYER;
	}
	
	@Override
	public void closeSubPage() {
		super.closeSubPage();
		// Called after the base close logic has run.
		onYoutubeFullScreenPlayerPageClosed();
	}
	
	protected void onYoutubeFullScreenPlayerPageClosed() {
		// Expected to be overridden by subclasses.
		throw null;
	}
	
	@Override
	public boolean interceptBackButtonAction() {
		// Returning true consumes the back press, so the page closes only through the player's
		// full-screen exit callback or another closeSubPage call.
		uibvYouTubePlayer.onSystemBackButtonClicked();
		return true;
	}
}
