/*
 * Passes each lifecycle callback on to every listener in the list that getListeners returns, in
 * that list's order. This lets one broadcaster be registered wherever a single listener is
 * expected.
 */
package com.jalladex.controller.service.lifecycle;

import com.jalladex.utils.ListenerRegistry;

import java.util.List;

public class LifecycleBroadcaster extends ListenerRegistry<LifecycleListener> implements LifecycleListener
{
	@Override
	public void onCreate()
	{
		List<LifecycleListener> holders	= getListeners();
		for(LifecycleListener holder: holders)
			holder.onCreate();
	}
	
	@Override
	public void onResume()
	{
		List<LifecycleListener> holders	= getListeners();
		for(LifecycleListener holder: holders)
			holder.onResume();
	}
	
	@Override
	public void onDestroy()
	{
		List<LifecycleListener> holders	= getListeners();
		for(LifecycleListener holder: holders)
			holder.onDestroy();
	}
}
