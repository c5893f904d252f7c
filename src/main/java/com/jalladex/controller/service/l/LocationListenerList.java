/*
 * Passes each received location on to every registered callback, so the whole list can act as one
 * LocationCallback.
 */
package com.jalladex.controller.service.l;

import android.location.Location;

import com.jalladex.utils.ListenerRegistry;

public class LocationListenerList extends ListenerRegistry<LocationCallback> implements LocationCallback {

    @Override
    public void onLocation(final Location locationData) {
        for (final LocationCallback listener : getListeners()) {
            listener.onLocation(locationData);
        }
    }

}
