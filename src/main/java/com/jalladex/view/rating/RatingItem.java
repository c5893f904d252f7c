/*
 * Wraps a rated item of type T behind one set of getters that rating views can read. Subclasses
 * read each value from the wrapped item, which the package-private constructor stores and getItem
 * returns.
 */
package com.jalladex.view.rating;

import androidx.annotation.NonNull;

public abstract class RatingItem<T> {

    @NonNull
    final T item;

    RatingItem(@NonNull T item) {
        this.item = item;
    }

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract Integer getRatingPercent();

    public abstract String getImageUrl();

    public abstract String getFeedbackLabel();

    public abstract String getFeedbackText();

    public abstract boolean lacksFeedbackLabel();

    @NonNull
    public final T getItem() {
        return item;
    }
}
