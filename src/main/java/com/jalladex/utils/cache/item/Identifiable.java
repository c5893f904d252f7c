/*
 * Marks an object that can report an integer id.
 */
package com.jalladex.utils.cache.item;

public interface Identifiable {
	public int getId();
}
