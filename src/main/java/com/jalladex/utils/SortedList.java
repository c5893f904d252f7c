/*
 * ArrayList that re-sorts itself by natural order after every add and addAll, so an index passed
 * to add does not decide final placement. Only these four methods re-sort, each sorting the whole
 * list.
 */
package com.jalladex.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class SortedList<T extends Comparable> extends ArrayList<T> {
    @Override
    public void add(int index, T element) {
        super.add(index, element);

        // Collections.sort is stable, so equal elements keep their relative order.
        Collections.sort(this);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean res = super.addAll(index, collection);

        Collections.sort(this);

        return res;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean res = super.addAll(collection);

        Collections.sort(this);

        return res;
    }

    @Override
    public boolean add(T object) {
        boolean res = super.add(object);

        Collections.sort(this);

        return res;
    }
}
