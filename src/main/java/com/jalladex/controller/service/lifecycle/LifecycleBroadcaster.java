package com.jalladex.controller.service.lifecycle;

import com.jalladex.utils.ListenerRegistry;

public class LifecycleBroadcaster extends ListenerRegistry<LifecycleListener> implements LifecycleListener
{
	@Override
	public void onCreate()
	{
		LifecycleListener[] holders	= getListeners();
		for(LifecycleListener holder: holders)
			holder.onCreate();
	}
	
	@Override
	public void onResume()
	{
		LifecycleListener[] holders	= getListeners();
		for(LifecycleListener holder: holders)
			holder.onResume();
	}
	
	@Override
	public void onDestroy()
	{
		LifecycleListener[] holders	= getListeners();
		for(LifecycleListener holder: holders)
			holder.onDestroy();
	}
}
