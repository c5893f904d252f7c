/*
 * Declares an integer id getter with the same signature as Identifiable.
 */
package com.jalladex.utils.cache.item;

public interface Indexed {
	public int getId();
}
