/*
 * Relays each MainActivityListener callback to every listener held by the inherited registry. The
 * list can therefore be passed anywhere a single listener is expected, and one call reaches all
 * registered listeners.
 */
package com.jalladex.controller.mainactivity.listener;

import androidx.annotation.NonNull;

import com.jalladex.utils.ListenerRegistry;

public class MainActivityListenerList extends ListenerRegistry<MainActivityListener> implements MainActivityListener {

    @Override public void onActiveChanged(final boolean isActive) {
        for (final MainActivityListener l : getListeners()) {
            l.onActiveChanged(isActive);
        }
    }


    @Override public void onEvent(@NonNull final ListenerEvent event) {
        for (final MainActivityListener l : getListeners()) {
            l.onEvent(event);
        }
    }
}
