/*
 * Delivers an activity result to MainActivity once its activityHost exists. run drops the result
 * if the activity is destroyed, hands it to handleActivityResult when the host is set, and
 * otherwise posts a RetryActivityResult on the main looper.
 */
package com.jalladex.controller.mainactivity;

import android.content.Intent;
import android.os.Handler;

class DeferredActivityResult implements Runnable
{
	final MainActivity activity;
	final int requestCode;
	final Intent data;
	
	DeferredActivityResult(MainActivity activity, int requestCode, Intent data) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.data = data;
	}
	
	@Override
	public void run() {
		if (activity.destroyed)
			return;
		
		// Retries later while the host is not created yet
		if (activity.activityHost == null)
			new Handler(activity.getMainLooper()).post(new RetryActivityResult(this));
		else activity.handleActivityResult(requestCode, data);
	}
}
