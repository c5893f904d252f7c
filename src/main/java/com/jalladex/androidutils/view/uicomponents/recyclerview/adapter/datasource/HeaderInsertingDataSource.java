/*
 * Presents a wrapped DataSource as one flat list in which a null entry is placed before the first
 * item of each header key, so positions seen by callers count headers too. The four collections
 * work together: items holds values and the null header slots, headerPositions holds those slots
 * in ascending order for index translation, and the two maps link slot positions and keys both
 * ways. Adds go to the source first and are then mirrored by insertItem, while clear and a change
 * of provider rebuild everything from the source. With no provider set, no headers are inserted.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.utils.SortedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HeaderInsertingDataSource<T> extends DataSource<T> {
    @NonNull
    private final List<T> items = new ArrayList<>();
    @NonNull
    private final DataSource<T> source;
    @NonNull
    private final Map<Integer, String> headerKeysByPosition = new HashMap<>();
    @NonNull
    private final Map<String, Integer> positionsByHeaderKey = new HashMap<>();
    @NonNull
    private final List<Integer> headerPositions = new SortedList<>();
    @Nullable
    private HeaderBinder<T> headerProvider = null;

    public HeaderInsertingDataSource(@NonNull DataSource<T> source) {
        this.source = source;
        rebuildHeaders();
    }

    /**
     * Translate a position in the wrapped source to the position in the list that includes headers
     *
     * @param index Position of the item in the wrapped source
     * @return The position in the list with headers
     */
    private int toDataIndex(int index) {
        // Counts, in ascending order, each header at or before the shifted target. For example,
        // with headers at 0 and 3 and index 2, the check 0<=2 gives 1, then 3<=3 gives 2, so the
        // result is 4.
        int iterations = 0;
        for (Integer headerPosition : headerPositions) {
            if (headerPosition <= index + iterations) {
                iterations++;
                continue;
            }
            break;
        }

        return index + iterations;
    }

    private void insertItem(int index, T value) {
        index = toDataIndex(index);
        items.add(index, value);

        if (headerProvider == null) {
            return;
        }

        final String key = headerProvider.keyFor(value);
        if (positionsByHeaderKey.containsKey(key)) {
            return;
        }

        // The null header slot takes the same index and pushes the item down one place, so the
        // header sits just above the first item of its key. Later items whose key is already known
        // get no new header.
        items.add(index, null);
        headerKeysByPosition.put(index, key);
        positionsByHeaderKey.put(key, index);
        headerPositions.add(index);
    }

    @Override
    public void add(T value) {
        // The size is read before the add, so it equals the new item's index in the source.
        final int sourceIndex = source.size();
        source.add(value);
        insertItem(sourceIndex, value);
    }

    @Override
    public void clear() {
        source.clear();
        rebuildHeaders();
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isHeaderPosition(int position) {
        return headerKeysByPosition.containsKey(position);
    }

    public void bindHeader(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (headerProvider == null) {
            return;
        }
        // Positions that do not mark a header give null and leave the holder untouched.
        final String key = headerKeysByPosition.get(position);
        if (key == null) {
            return;
        }
        headerProvider.bindHeader(holder, key);
    }

    @NonNull
    public RecyclerView.ViewHolder createHeaderViewHolder() {
        if (headerProvider == null) {
            return null;
        }
        return headerProvider.createHeaderViewHolder();
    }

    public void rebuildHeaders() {
        // All four collections are cleared together because the positions they hold must match
        // items.
        items.clear();
        headerKeysByPosition.clear();
        positionsByHeaderKey.clear();
        headerPositions.clear();

        for (int i = 0; i < source.size(); i++) {
            insertItem(i, source.get(i));
        }
    }

    public void setHeaderProvider(@Nullable HeaderBinder<T> headerProvider) {
        // Passing the same instance, compared by reference, skips the rebuild.
        if (this.headerProvider == headerProvider) {
            return;
        }

        this.headerProvider = headerProvider;
        rebuildHeaders();
    }
}
