/*
 * Extends Triple with a fourth nullable value that is fixed at construction. Equality and the hash
 * add the fourth field on top of Triple's.
 */
package com.jalladex.utils.pair;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

public class Quad<T1, T2, T3, T4> extends Triple<T1, T2, T3> {
	@Nullable private T4 fourth;
	
	public Quad(@Nullable T1 first, @Nullable T2 second, @Nullable T3 third, @Nullable T4 fourth) {
		super(first, second, third);
		this.fourth = fourth;
	}
	
	@Override
	public boolean equals(@Nullable Object o) {
		if (o == null) return false;
		if (! (o instanceof Quad)) return false;
		
		Quad<?, ?, ?, ?> other = (Quad<?, ?, ?, ?>) o;
		// Triple's check covers the first three values before the fourth is compared.
		return super.equals(o) && CoreUtils.objectsEqual(fourth, other.fourth);
	}
	
	@Nullable
	public T4 getFourth() { return fourth; }
	
	@Override
	public int hashCode() {
		return super.hashCode() +
				(fourth == null ? 0 : fourth.hashCode());
	}
}
