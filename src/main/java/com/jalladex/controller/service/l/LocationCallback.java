package com.jalladex.controller.service.l;

import android.location.Location;

public interface LocationCallback {

    /**
     * The location data obtained.
     *
     * @param locationData the obtained location data
     */
    public void onLocation(final Location locationData);

}
