/*
 * Implements each lifecycle callback with an empty body, so a subclass can override only the
 * callbacks it needs.
 */
package com.jalladex.controller.service.lifecycle;

public class NoOpLifecycleListener implements LifecycleListener
{
	@Override
	public void onCreate()
	{
		
	}
	
	@Override
	public void onResume()
	{
		
	}
	
	@Override
	public void onDestroy()
	{
		
	}
}
