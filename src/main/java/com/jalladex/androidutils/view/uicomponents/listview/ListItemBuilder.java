/*
 * Collects the optional values that describe one list row through chained setters; each setter
 * assigns one field and returns the same instance. Fields no setter touches keep their defaults:
 * no icon or text, a very big row size, no column count, and expandable.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper.ImageSource;

public final class ListItemBuilder {

    @Nullable
    public ImageSource icon;
    @Nullable
    ImageSource badge;
    @Nullable
    String label;
    @Nullable
    String title;
    @Nullable
    String subtitle;
    @Nullable
    CharSequence description;
    /**
     * Starts as VERY_BIG_ROW, so a row is very big unless withRowSize picks another size.
     */
    @NonNull
    public ListRowViews.RowSize rowSize = ListRowViews.RowSize.VERY_BIG_ROW;

    /**
     * Null means no column count was chosen; withColumnCount(null) brings it back to that state.
     */
    @Nullable
    Integer columnCount = null;

    /**
     * True by default, so rows are expandable unless withExpandable(false) is called.
     */
    boolean expandable = true;

    public ListItemBuilder withIcon(@Nullable final ImageSource icon) {
        this.icon= icon;
        return this;
    }

    public ListItemBuilder withExpandable(boolean expandable) {
        this.expandable = expandable;
        return this;
    }

    public ListItemBuilder withColumnCount(@Nullable Integer columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public ListItemBuilder withRowSize(@NonNull ListRowViews.RowSize rowSize) {
        this.rowSize = rowSize;
        return this;
    }

    /**
     * Typed as CharSequence, unlike the String title and subtitle, so styled text can be passed as
     * it is.
     */
    public ListItemBuilder withDescription(@Nullable CharSequence description) {
        this.description = description;
        return this;
    }

    public ListItemBuilder withSubtitle(@Nullable final String subtitle) {
        this.subtitle= subtitle;
        return this;
    }

    public ListItemBuilder withTitle(@Nullable final String title) {
        this.title= title;
        return this;
    }
}
