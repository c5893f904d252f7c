/*
 * Immutable record of one page navigation: its origin, kind, optional fallback and optional
 * position, set once by the constructor without validation.
 */
package com.jalladex.controller.service.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.cache.item.Identifiable;
import com.jalladex.utils.cache.item.Indexed;

public final class PageNavigation {
	
	@NonNull
	public final Indexed from;
	@NonNull
	public final Identifiable kind;
	@Nullable
	public final Indexed    fallback;
	/**
	 * A boxed Integer, so null can stand for no position.
	 */
	@Nullable
	public final Integer    position;
	
	public PageNavigation(@NonNull final Indexed from, @NonNull final Identifiable kind, @Nullable final Indexed fallback, @Nullable final Integer position) {
		this.from = from;
		this.kind = kind;
		this.fallback = fallback;
		this.position = position;
	}
	
}
