/*
 * Reports a longitude and latitude to a callback. start checks the last known fix of GPS, then of
 * network, and hands the first one it finds to the listener at once. Only if neither has a fix
 * does it register both present providers for updates on the main looper. The callback must be set
 * before start, and stop removes the registration.
 */
package com.teltatra.air.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.teltatra.air.MWApp;

import java.util.List;

/**
 * Takes one location from the platform's location service: the last known GPS or network fix at
 * once if there is one, else updates on the main thread until stop().
 */
public class LocationManager {

    /**
     * Longitude first: the callers pass the second value on as the latitude.
     */
    public interface OnLocatedCallback {
        void onLocated(double longitude, double latitude);
    }

    /**
     * Read when the object is built, so MWApp.context must be set before then.
     */
    private android.location.LocationManager manager = (android.location.LocationManager)
            MWApp.context.getSystemService(Context.LOCATION_SERVICE);
    private OnLocatedCallback callback;

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Runs inside start for a cached fix, otherwise on the main thread for every update
            // from either provider. The callback may therefore be called many times until stop.
            callback.onLocated(location.getLongitude(), location.getLatitude());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void setCallback(OnLocatedCallback callback) {
        this.callback = callback;
    }

    public void start() {
        String[] providers = {android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER};
        List<String> present = manager.getAllProviders();
        for (String provider : providers) {
            // A provider missing from getAllProviders is skipped. For example, with no GPS but a
            // cached network fix, this loop reports that fix and returns. Without location
            // permission the platform throws SecurityException here.
            Location last = present.contains(provider) ? manager.getLastKnownLocation(provider) : null;
            if (last != null) {
                listener.onLocationChanged(last);
                return;
            }
        }
        for (String provider : providers) {
            if (present.contains(provider)) {
                // Zero time and distance ask for every update the provider gives.
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        manager.removeUpdates(listener);
    }
}
