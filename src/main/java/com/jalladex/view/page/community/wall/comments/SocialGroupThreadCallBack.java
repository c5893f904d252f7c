/*
 * Handles the result of a GET request for a social group thread. A null thread closes the comments
 * sub-page with the HTTP error code. Otherwise the thread is handed to the UI thread for display.
 */
package com.jalladex.view.page.community.wall.comments;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

class SocialGroupThreadCallBack extends GetRequestCallBack<SocialGroupThread> {
	
	final SocialGroupCommentsPage page;
	final View view;
	
	SocialGroupThreadCallBack(SocialGroupCommentsPage page, View view) {
		this.page = page;
		this.view = view;
	}

	@Override
	protected void requestResult(@Nullable SocialGroupThread thread, int errorCode, String errorMessage) {
		if (thread == null) {
			page.closeSubPageWithHttpErrorCode(errorCode);
		} else {
			// runOnUiThread makes initThreadViews run on the Android UI thread, which is where
			// views may be changed.
			page.controller.getMainActivity().runOnUiThread(new ShowSocialGroupThreadRunnable(this, thread));
		}
	}
	
}
