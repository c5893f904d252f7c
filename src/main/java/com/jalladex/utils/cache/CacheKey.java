/*
 * Holds a non-null key and lets each subclass create the cache that ValueCache keeps as its shared
 * instance.
 */
package com.jalladex.utils.cache;

import androidx.annotation.NonNull;

public abstract class CacheKey<T> {
	@NonNull public final T key;
	
	public CacheKey(@NonNull T key) {
		this.key = key;
	}
	
	@NonNull
	protected abstract ValueCache<? extends CacheKey<T>> createCache();
}
