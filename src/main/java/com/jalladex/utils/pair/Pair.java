/*
 * A mutable holder for two nullable values. Equality compares each field through
 * CoreUtils.objectsEqual, and the hash is the sum of the fields' hash codes.
 */
package com.jalladex.utils.pair;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

public class Pair<T1, T2> {
	@Nullable private T1 first;
	@Nullable private T2 second;
	
	public Pair(@Nullable T1 first, @Nullable T2 second) {
		this.first = first;
		this.second = second;
	}
	
	@Nullable
	public T1 getFirst() { return first; }
	
	@Nullable
	public T2 getSecond() { return second; }
	
	public void setFirst(@Nullable T1 first) { this.first = first;}
	
	public void setSecond(@Nullable T2 second) { this.second = second; }
	
	@Override
	public boolean equals(@Nullable Object o) {
		if (o == null) return false;
		// The instanceof test accepts subclasses too, so a Triple or Quad is compared here on its
		// first two values only.
		if (! (o instanceof Pair)) return false;
		
		Pair<?, ?> other = (Pair<?, ?>) o;
		return CoreUtils.objectsEqual(first, other.first) && CoreUtils.objectsEqual(second, other.second);
	}
	
	@Override
	public int hashCode() {
		// A null field adds 0. For example, hash codes 3 and 5 give 8, and swapping the two values
		// gives the same sum.
		return (first == null ? 0 : first.hashCode()) +
			   (second == null ? 0 : second.hashCode());
	}
}
