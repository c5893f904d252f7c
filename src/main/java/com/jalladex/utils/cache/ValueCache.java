/*
 * Hands out two Integer holders shared across the process, one for values and one for ids, and
 * builds each lazily on first request. The first CacheKey seen decides which subclass becomes the
 * shared instance, through its createCache. That instance's load methods then build the holders.
 * Keys passed in later reuse whatever was built first. getCachedId reads the id holder and turns
 * null into the fixed fallback -8947849.
 */
package com.jalladex.utils.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.cache.value.ValueHolder;

public abstract class ValueCache<T extends CacheKey<?>> {
	/**
	 * Shared by all keys. getInstance sets it once, from the first key's createCache, and never
	 * replaces it.
	 */
	@Nullable private static ValueCache instance;
	
	private static ValueHolder<Integer> valueHolder;
	private static ValueHolder<Integer> idHolder;
	
	public static <T> int getCachedId(CacheKey<T> cacheKey) {
		return readValue(cacheKey);
	}
	
	private static <T> int readValue(CacheKey<T> cacheKey) {
		Integer value = getIdHolder(cacheKey).getValue();
		// A holder whose value is unset or was set to null yields the same number the holders are
		// loaded with.
		return value == null ? -8947849 : value;
	}
	
	@NonNull
	public static <T> ValueHolder<Integer> getValueHolder(CacheKey<T> cacheKey) {
		if (valueHolder == null) {
			synchronized(ValueCache.class) {
				// Checked again inside the lock so that two threads racing past the outer check
				// build only one holder.
				if (valueHolder == null)
					valueHolder = getInstance(cacheKey).loadValueHolder(cacheKey, -8947849);
			}
		}
		return valueHolder;
	}
	
	@NonNull
	public static <T> ValueHolder<Integer> getIdHolder(CacheKey<T> cacheKey) {
		if (idHolder == null) {
			synchronized(ValueCache.class) {
				if (idHolder == null)
					idHolder = getInstance(cacheKey).loadIdHolder(cacheKey, -8947849);
			}
		}
		return idHolder;
	}
	
	@NonNull
	private static <T> ValueCache<CacheKey<T>> getInstance(CacheKey<T> cacheKey) {
		if (instance == null) {
			synchronized(ValueCache.class) {
				if (instance == null)
					instance = cacheKey.createCache();
			}
		}
		return instance;
	}
	
	protected abstract ValueHolder<Integer> loadValueHolder(T key, int actualValue);
	protected abstract ValueHolder<Integer> loadIdHolder(T key, int actualValue);
}
