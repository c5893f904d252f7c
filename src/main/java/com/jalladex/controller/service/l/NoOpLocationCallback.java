/*
 * Implements LocationCallback by ignoring every location it receives.
 */
package com.jalladex.controller.service.l;

import android.location.Location;

public class NoOpLocationCallback implements LocationCallback {

    @Override
    public void onLocation(final Location locationData) {
        // NO OP
    }

}
