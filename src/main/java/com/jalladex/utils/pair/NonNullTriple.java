/*
 * A Triple subclass that annotates its constructor, getters and setters NonNull for static checks,
 * and delegates each call unchanged to Triple. The third value has no setter, so it keeps what the
 * constructor received.
 */
package com.jalladex.utils.pair;

import androidx.annotation.NonNull;

public class NonNullTriple<T1, T2, T3> extends Triple<T1, T2, T3> {
    public NonNullTriple(@NonNull T1 first, @NonNull T2 second, @NonNull T3 third) {
        super(first, second, third);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public T1 getFirst() {
        return super.getFirst();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public T2 getSecond() {
        return super.getSecond();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFirst(@NonNull T1 first) {
        super.setFirst(first);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSecond(@NonNull T2 second) {
        super.setSecond(second);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public T3 getThird() {
        return super.getThird();
    }
}
