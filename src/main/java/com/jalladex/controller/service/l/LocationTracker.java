/*
 * Wraps the system LocationManager so that many callbacks can share one network and one GPS
 * subscription. requestLocation adds a callback to the listener list of each provider its mode
 * uses, starts those providers and may replay a cached fix at once. removeCallback takes the
 * callback out of both lists and stops any provider whose list is now empty. Each provider's
 * system listener forwards fixes through onNetworkLocation or onGpsLocation, which notify the
 * matching list and then remember the fix; the active flags keep start and stop calls from being
 * repeated.
 */
package com.jalladex.controller.service.l;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.RequiresPermission;

/**
 * Manages the fetching of location data from the system.
 */
public class LocationTracker {

    private final LocationManager locationManager;
    private final LocationListenerList networkListeners;
    private final LocationListenerList gpsListeners;

    private final LocationListener networkListener;
    private final LocationListener gpsListener;

    /**
     * Latest fix from each provider, read only to replay to newly registered callbacks; null until
     * that provider delivers its first fix.
     */
    private Location lastGpsLocation;
    private Location lastNetworkLocation;

    /**
     * Whether updates are currently requested from each provider; the setters compare against
     * these so a provider is registered at most once.
     */
    private boolean networkActive = false;
    private boolean gpsActive = false;

    public LocationTracker(final Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        networkListeners = new LocationListenerList();
        gpsListeners     = new LocationListenerList();

        // Only location changes are forwarded; provider enable, disable and status events are
        // ignored.
        networkListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location locationData) {
                onNetworkLocation(locationData);
            }
            @Override
            public void onProviderDisabled(final String provider) {}
            @Override
            public void onProviderEnabled (final String provider) {}
            @Override
            public void onStatusChanged   (final String provider, final int status, final Bundle extras) {}
        };

        gpsListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location locationData) {
                onGpsLocation(locationData);
            }
            @Override
            public void onProviderDisabled(final String provider) {}
            @Override
            public void onProviderEnabled (final String provider) {}
            @Override
            public void onStatusChanged   (final String provider, final int status, final Bundle extras) {}
        };
    }

    // ----------------------------- Location updates -----------------------------

    private void onNetworkLocation(final Location locationData) {
        // The list is notified before the cache is updated, so a callback running here still sees
        // the previous fix in lastNetworkLocation.
        networkListeners.onLocation(locationData);
        lastNetworkLocation = locationData;
    }

    private void onGpsLocation(final Location locationData) {
        gpsListeners.onLocation(locationData);
        lastGpsLocation = locationData;
    }

    // ----------------------------- Toggle tracking -----------------------------

    @RequiresPermission(anyOf = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION })
    private void setNetworkUpdates(final boolean active) {
        // Returning when nothing changes makes repeated start or stop calls harmless and keeps the
        // listener from being registered twice.
        if (active == networkActive) return;

        networkActive = active;

        if (active) {
            // A zero minimum time and distance asks for every fix the provider produces.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, networkListener);
        } else {
            locationManager.removeUpdates(networkListener);
        }
    }

    @RequiresPermission(anyOf = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION })
    private void setGpsUpdates(final boolean active) {
        if (active == gpsActive) return;

        gpsActive = active;

        if (active) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, gpsListener);
        } else {
            locationManager.removeUpdates(gpsListener);
        }
    }

    // ----------------------------- Public functions -----------------------------

    public void removeCallback(final LocationCallback callback) {
        // The callback is removed from both lists whatever mode it was registered with, then each
        // provider left without listeners is stopped. Any failure while stopping is printed and
        // swallowed, so the second provider is still checked and the caller never sees an
        // exception.
        networkListeners.removeListener(callback);
        gpsListeners.removeListener(callback);

        if (networkListeners.getListeners().size() == 0) {
            try {
                setNetworkUpdates(false);
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }

        if (gpsListeners.getListeners().size() == 0) {
            try {
                setGpsUpdates(false);
            } catch (final Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the callback for location updates and starts the matching providers.
     * <li>0 - listens to the GPS provider only</li>
     * <li>1 - listens to the GPS provider and immediately returns the last GPS location, if any</li>
     * <li>2 - listens to both providers and immediately returns the last GPS location, or else the last network location, if any</li>
     *
     * @param mode the locality type for the location request
     * @param callback the callback to call to return an obtainable location data
     */
    @RequiresPermission(anyOf = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION })
    public void requestLocation(final int mode, final LocationCallback callback) {
        // A mode other than 0, 1 or 2 matches no case, so the callback is neither registered nor
        // answered.
        switch (mode) {
            case 0 :
                gpsListeners.addListener(callback);
                setGpsUpdates(true);
                break;
            case 1 :
                gpsListeners.addListener(callback);
                setGpsUpdates(true);

                // This return only skips the replay; the callback stays registered for later GPS
                // fixes.
                if (lastGpsLocation == null) return;
                callback.onLocation(lastGpsLocation);
                break;
            case 2 :
                // The callback joins both lists, so it receives fixes from either provider as they
                // arrive.
                networkListeners.addListener(callback);
                gpsListeners.addListener(callback);
                setNetworkUpdates(true);
                setGpsUpdates(true);

                // A cached GPS fix is preferred even if a network fix arrived later, since no
                // timestamps are compared.
                final Location anyPrevLocation = (lastGpsLocation != null) ? lastGpsLocation : lastNetworkLocation;
                if (anyPrevLocation == null) return;
                callback.onLocation(anyPrevLocation);
                break;
        }
    }

}
