/*
 * A Quad subclass that annotates its constructor, its getters and its two setters NonNull. This
 * tightens nullability for static checks while each call is delegated unchanged to Quad. Only the
 * first and second values can be replaced. Triple and Quad offer no setter for the third or fourth
 * value, so those keep what the constructor received.
 */
package com.jalladex.utils.pair;

import androidx.annotation.NonNull;

public class NonNullQuad<T1, T2, T3, T4> extends Quad<T1, T2, T3, T4> {
    public NonNullQuad(@NonNull T1 first, @NonNull T2 second, @NonNull T3 third, @NonNull T4 fourth) {
        super(first, second, third, fourth);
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

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public T4 getFourth() {
        return super.getFourth();
    }
}
