/*
 * Reads the device's last known location for a named provider through the system LocationManager,
 * without asking for fresh updates; null stands for every kind of failure.
 */
package com.garvario.freshnaroma;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AppLocationService {

    private final Context context;

    public AppLocationService(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the location service is missing, location permission is not granted
     * (SecurityException), the provider name is unknown (IllegalArgumentException), or that
     * provider has no cached fix yet.
     */
    public Location getLocation(String provider) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
