/*
 * Minimal get and set contract for a single nullable value.
 */
package com.jalladex.utils.cache.value;

import androidx.annotation.Nullable;

public interface ValueHolder<T> {
	@Nullable
	public T getValue();
	public void setValue(@Nullable T value);
}
