/*
 * Handles the result of loading a ChannelPost for ChannelPostCommentsPage. A failed load closes
 * the page with the HTTP error code. A loaded post is handed to ChannelPostLoadRunnable, which
 * builds the page's views.
 */
package com.jalladex.view.page.community.wall.comments;

import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

class ChannelPostLoadCallBack extends GetRequestCallBack<ChannelPost> {

	final ChannelPostCommentsPage page;
	final View view;

	ChannelPostLoadCallBack(ChannelPostCommentsPage page, View view) {
		this.page = page;
		this.view = view;
	}

	@Override
	protected void requestResult(@Nullable ChannelPost post, int error_code, String error) {
		if (post == null) {
			page.closeSubPageWithHttpErrorCode(error_code);
		} else {
			// initViews is posted to the UI thread through the main activity instead of being
			// called directly from this callback.
			page.controller.getMainActivity().runOnUiThread(new ChannelPostLoadRunnable(this, post));
		}
	}
}
