package com.jalladex.controller.service.ui.listener;

public class NoOpListener implements EventListener2
{
	@Override
	public void onUpdate(int height,Object data)
	{

	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void onLoadStarted()
	{

	}

	@Override
	public void onLoadFinished()
	{

	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {

	}

}
