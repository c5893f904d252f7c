package com.jalladex.androidutils.view.uicomponents.vdrawer;

/**
 Any listener of VDrawerListener registered on the VDrawerListener's listener list will be notified of all events.
 You may override specific events with an extension of SimpleVDrawerListener.
 */
public interface VDrawerListener {
	void onDrawerOpened();
	void onDrawerClosed();
}
