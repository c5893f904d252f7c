/*
 * Posted by DeferredActivityResult while the host is missing, it later passes the saved result
 * back to onResultReceived.
 */
package com.jalladex.controller.mainactivity;

class RetryActivityResult implements Runnable
{
	final DeferredActivityResult deferred;
	
	RetryActivityResult(DeferredActivityResult deferred) {
		this.deferred = deferred;
	}
	
	@Override
	public void run() {
		deferred.activity.onResultReceived(deferred.requestCode, deferred.data);
	}
}
