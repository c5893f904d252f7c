package com.jalladex.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry<L> {
    private final List<L> listeners = new ArrayList<>();

    public synchronized void addListener(@NonNull final L listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(final L listener) {
        listeners.remove(listener);
    }

    /** A copy, so that a listener may add or remove listeners while it is told. */
    @NonNull
    public synchronized List<L> getListeners() {
        return new ArrayList<>(listeners);
    }
}
