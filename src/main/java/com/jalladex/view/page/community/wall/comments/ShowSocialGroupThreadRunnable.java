/*
 * Carries a fetched social group thread to the UI thread, where run builds its views into the view
 * held by the callback that posted it.
 */
package com.jalladex.view.page.community.wall.comments;

import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;

class ShowSocialGroupThreadRunnable implements Runnable {
	
	final SocialGroupThreadCallBack callBack;
	final SocialGroupThread thread;
	
	ShowSocialGroupThreadRunnable(SocialGroupThreadCallBack callBack, SocialGroupThread thread) {
		this.callBack = callBack;
		this.thread = thread;
	}

	@Override
	public void run() {
		callBack.page.initThreadViews(callBack.view, thread);
	}
}
