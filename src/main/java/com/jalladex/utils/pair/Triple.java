/*
 * Extends Pair with a third nullable value that is fixed at construction. Equality and the hash
 * add the third field on top of Pair's.
 */
package com.jalladex.utils.pair;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

public class Triple<T1, T2, T3> extends Pair<T1, T2> {
	@Nullable private T3 third;
	
	public Triple(@Nullable T1 first, @Nullable T2 second, @Nullable T3 third) {
		super(first, second);
		this.third = third;
	}
	
	@Nullable
	public T3 getThird() { return third; }
	
	@Override
	public boolean equals(@Nullable Object o) {
		if (o == null) return false;
		if (! (o instanceof Triple)) return false;
		
		Triple<?, ?, ?> other = (Triple<?, ?, ?>) o;
		// Pair's check compares first and second, then the third value is compared here.
		return super.equals(o) && CoreUtils.objectsEqual(third, other.third);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode() +
				(third == null ? 0 : third.hashCode());
	}
}
