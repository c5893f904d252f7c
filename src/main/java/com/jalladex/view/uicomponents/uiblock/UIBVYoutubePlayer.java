package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

//UI Block View: UIBYoutubePlayer to place in a layout
public class UIBVYoutubePlayer extends AbstractUIBView<UIBYoutubePlayer.Params, UIBYoutubePlayer> {

	public UIBVYoutubePlayer(Context context) {
		super(context);
	}

	public UIBVYoutubePlayer(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Back button while the player is shown full screen: leaves the full screen view.
	 */
	public void onSystemBackButtonClicked() {
		if (uiBlock != null) {
			uiBlock.onSystemBackButtonClicked();
		}
	}
	
}
