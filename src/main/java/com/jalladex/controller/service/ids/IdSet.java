/*
 * Keeps integer ids in one synchronized sorted set, so calls from several threads lock the same
 * set; adding an id already present changes nothing.
 */
package com.jalladex.controller.service.ids;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Synchronized id indexed set
 */
public class IdSet {
    private final Set<Integer> ids = Collections.synchronizedSet(new TreeSet<>());

    public boolean contains(int id) {
        return ids.contains(id);
    }

    public void remove(int id) {
        ids.remove(id);
    }

    public void add(int id) {
        ids.add(id);
    }
}
