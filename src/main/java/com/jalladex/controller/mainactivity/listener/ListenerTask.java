package com.jalladex.controller.mainactivity.listener;

import androidx.annotation.NonNull;

/**
 * A listener submitted to the main activity (MainActivity.submitTask) until it is cancelled (cancelTask).
 */
public class ListenerTask implements MainActivityListener {

    @NonNull private final MainActivityListener listener;

    public ListenerTask(@NonNull final MainActivityListener listener) {
        this.listener = listener;
    }

    @Override public void onActiveChanged(final boolean isActive) {
        listener.onActiveChanged(isActive);
    }

    @Override public void onEvent(@NonNull final ListenerEvent event) {
        listener.onEvent(event);
    }
}
