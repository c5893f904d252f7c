/*
 * Fans every EventListener2 event out to all listeners registered in the inherited
 * ListenerRegistry, in the order getListeners returns them. Because the class implements
 * EventListener2 itself, it can stand wherever a single listener is expected. Each method calls
 * every registered listener with the same arguments and adds no filtering, so a listener that
 * throws stops delivery to the listeners after it.
 */
package com.jalladex.controller.service.ui.listener;

import com.jalladex.utils.ListenerRegistry;

import java.util.List;

public class ListenerBroadcaster extends ListenerRegistry<EventListener2> implements EventListener2
{
	@Override
	public void onConnectionError(int errorCode,Object details)
	{
		// The same list-then-loop pattern repeats in each method below, forwarding the arguments
		// unchanged.
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onConnectionError(errorCode, details);
	}

	@Override
	public void onLoginStateChanged()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onLoginStateChanged();
	}

	@Override
	public void onUserChanged()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onUserChanged();
	}

	@Override
	public void onNetworkError()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onNetworkError();
	}

	@Override
	public void onCurrentUserChanged()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onCurrentUserChanged();
	}

	@Override
	public void onLogout()
	{
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onLogout();
	}

	@Override
	public void onVisibilityChanged(boolean isVisible) {
		List<EventListener2> holders	= getListeners();
		for(EventListener2 holder: holders)
			holder.onVisibilityChanged(isVisible);
	}
}
