/*
 * Acts as a single VDrawerListener that forwards each drawer event to every listener returned by
 * the inherited registry's getListeners.
 */
package com.jalladex.androidutils.view.uicomponents.vdrawer;

import com.jalladex.utils.ListenerRegistry;

class VDrawerListenerGroup extends ListenerRegistry<VDrawerListener> implements VDrawerListener {

	@Override
	public void onDrawerOpened() {
		for (final VDrawerListener listener: getListeners()) {
			listener.onDrawerOpened();
		}
	}

	@Override
	public void onDrawerClosed() {
		for (final VDrawerListener listener: getListeners()) {
			listener.onDrawerClosed();
		}
	}
}
