/*
 * Implements every EventListener2 event as an empty method, so it can fill a listener slot without
 * reacting to anything.
 */
package com.jalladex.controller.service.ui.listener;

public class NoOpListener implements EventListener2
{
	@Override
	public void onConnectionError(int errorCode,Object details)
	{

	}

	@Override
	public void onLoginStateChanged()
	{

	}

	@Override
	public void onUserChanged()
	{

	}

	@Override
	public void onNetworkError()
	{

	}

	@Override
	public void onCurrentUserChanged()
	{

	}

	@Override
	public void onLogout()
	{

	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {

	}

}
