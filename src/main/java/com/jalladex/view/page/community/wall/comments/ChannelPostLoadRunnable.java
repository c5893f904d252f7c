/*
 * Posted to the UI thread by ChannelPostLoadCallBack, it passes the callback's stored view and the
 * loaded post to the page's initViews.
 */
package com.jalladex.view.page.community.wall.comments;

import com.jalladex.studentlifemobileapi.resource.ChannelPost;

class ChannelPostLoadRunnable implements Runnable {

	final ChannelPostLoadCallBack callBack;
	final ChannelPost post;

	ChannelPostLoadRunnable(ChannelPostLoadCallBack callBack, ChannelPost post) {
		this.callBack = callBack;
		this.post = post;
	}

	@Override
	public void run() {
		callBack.page.initViews(callBack.view, post);
	}
}
