/*
 * Callbacks for the create, resume and destroy stages of a lifecycle.
 */
package com.jalladex.controller.service.lifecycle;

public interface LifecycleListener
{
	void onCreate();
	void onResume();
	void onDestroy();
}
