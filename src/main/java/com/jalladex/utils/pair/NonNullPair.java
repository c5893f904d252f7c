/*
 * A Pair subclass whose constructor, getters and setters carry NonNull annotations, narrowing
 * Pair's nullable contract for static checks. Every call passes straight through to Pair, so no
 * null is rejected at run time.
 */
package com.jalladex.utils.pair;

import androidx.annotation.NonNull;

public class NonNullPair<T1, T2> extends Pair<T1, T2> {
    public NonNullPair(@NonNull T1 first, @NonNull T2 second) {
        super(first, second);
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
}
