/*
 * Keeps a view redrawing for about 500 ms. startFade stamps the time and posts an invalidate, then
 * each continueFade call posts another until that window has passed.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.view.View;

import androidx.annotation.NonNull;

class FadeHelper {

	private static final long DURATION = 500;

	private boolean fading = false;
	private long lastInvalidateTime;

	void startFade(@NonNull View view) {
		lastInvalidateTime = System.currentTimeMillis();
		fading = true;
		view.postInvalidate();
	}

	void continueFade(@NonNull View view) {
		if ( !fading ) return;

		view.postInvalidate();

		final long currentTime = System.currentTimeMillis();
		if (lastInvalidateTime + DURATION < currentTime)
			fading = false;
	}
}
