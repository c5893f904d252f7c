/*
 * Empty callbacks, so subclasses override only the drawer events they need.
 */
package com.jalladex.androidutils.view.uicomponents.vdrawer;

public class SimpleVDrawerListener implements VDrawerListener {
	@Override public void onDrawerOpened() {}
	@Override public void onDrawerClosed() {}
}
