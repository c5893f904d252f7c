/*
 * Callback interface that reports four int values whenever some bounds change.
 */
package com.jalladex.androidutils.view.uicomponents;

public interface BoundsChangeListener {

	void onBoundsChanged(int l, int t, int r, int b);

}
