/*
 * Refers to an item by the object itself, by its id, or by both. Either field may be null.
 */
package com.jalladex.utils.cache.item;

import androidx.annotation.Nullable;

public class ItemRef {
	@Nullable public final Identifiable item;
	@Nullable public final Integer itemId;
	
	public ItemRef(@Nullable Identifiable item, @Nullable Integer itemId) {
		this.item = item;
		this.itemId = itemId;
	}
	
	public ItemRef(@Nullable Integer itemId) {
		this(null, itemId);
	}
}
