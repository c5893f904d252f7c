package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class HeaderBinder<T> {
    /**
     * Create a view holder for a header item.
     *
     * @return Header view holder
     */
    @NonNull
    public abstract RecyclerView.ViewHolder createHeaderViewHolder();

    /**
     * Get a content key for any content item. All content items with the same key
     * will be grouped under the same header.
     *
     * @param content Content object
     * @return A non null string key
     */
    @NonNull
    public abstract String keyFor(@Nullable T content);

    /**
     * Bind a header to a view holder.
     *
     * @param holder Header view holder
     * @param key    Key for this header
     */
    public abstract void bindHeader(@NonNull RecyclerView.ViewHolder holder, @NonNull String key);
}
