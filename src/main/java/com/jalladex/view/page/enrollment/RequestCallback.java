package com.jalladex.view.page.enrollment;

import androidx.annotation.Nullable;

/**
 * The answer of a middleware call, on the UI thread: {@link #onStart()} before it is made, then {@link #onResult}
 * with its result, null when it failed.
 */
abstract class RequestCallback<T> {
	
	public void onStart() {
	}
	
	public abstract void onResult(@Nullable T result);
}
