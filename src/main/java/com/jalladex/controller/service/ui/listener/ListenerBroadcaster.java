package com.jalladex.controller.service.ui.listener;

import com.jalladex.utils.ListenerRegistry;

import java.util.List;

public class ListenerBroadcaster extends ListenerRegistry<EventListener2> implements EventListener2
{
	@Override
	public void onUpdate(int height,Object data)
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onUpdate(height, data);
	}

	@Override
	public void onStart()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onStart();
	}

	@Override
	public void onRefresh()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onRefresh();
	}

	@Override
	public void onPause()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onPause();
	}

	@Override
	public void onLoadStarted()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onLoadStarted();
	}

	@Override
	public void onLoadFinished()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onLoadFinished();
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onVisibilityChanged(isVisible);
	}
}
