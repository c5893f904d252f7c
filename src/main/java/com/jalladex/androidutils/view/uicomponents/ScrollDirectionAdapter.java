/*
 * Gives empty bodies for both ScrollDirectionListener callbacks, so subclasses override only the
 * one they need.
 */
package com.jalladex.androidutils.view.uicomponents;

public class ScrollDirectionAdapter extends ScrollDirectionListener {

	@Override
	public void onScrollDirection(int d) {
	}

	@Override
	public void onTopScroll(int d) {
	}

}
