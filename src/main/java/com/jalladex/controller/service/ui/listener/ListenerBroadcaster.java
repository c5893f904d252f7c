package com.jalladex.controller.service.ui.listener;

import com.jalladex.utils.ListenerRegistry;

public class ListenerBroadcaster extends ListenerRegistry<EventListener2> implements EventListener2
{
	@Override
	public void onUpdate(int height,Object data)
	{
		EventListener2[] holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onUpdate(height, data);
	}

	@Override
	public void onStart()
	{
		EventListener2[] holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onStart();
	}

	@Override
	public void onRefresh()
	{
		EventListener2[] holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onRefresh();
	}

	@Override
	public void onPause()
	{
		EventListener2[] holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onPause();
	}

	@Override
	public void onLoadStarted()
	{
		EventListener2[] holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onLoadStarted();
	}

	@Override
	public void onLoadFinished()
	{
		EventListener2[] holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onLoadFinished();
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		EventListener2[] holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onVisibilityChanged(isVisible);
	}
}
