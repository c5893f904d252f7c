/*
 * Carries a fetched campus wall thread to the UI thread, where run builds its views into the view
 * held by the callback that posted it.
 */
package com.jalladex.view.page.community.wall.comments;

import com.jalladex.studentlifemobileapi.resource.CampusWallThread;

class ShowCampusWallThreadRunnable implements Runnable {
	
	final CampusWallThreadCallBack callBack;
	final CampusWallThread thread;
	
	ShowCampusWallThreadRunnable(CampusWallThreadCallBack callBack, CampusWallThread thread) {
		this.callBack = callBack;
		this.thread = thread;
	}

	@Override
	public void run() {
		callBack.page.initThreadViews(callBack.view, thread);
	}
}
