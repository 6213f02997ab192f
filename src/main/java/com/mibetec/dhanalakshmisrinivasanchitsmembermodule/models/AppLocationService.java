package com.mibetec.dhanalakshmisrinivasanchitsmembermodule.models;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Wraps the system LocationManager. It only reads the last cached fix and never asks for new
 * updates.
 */
public class AppLocationService {
    private LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The provider's last fix, or null when the provider is off, has no fix yet, or the location
     * permission is not granted.
     */
    public Location getLocation(String provider) {
        try {
            // A provider that is switched off gives null without being asked for a fix.
            if (locationManager.isProviderEnabled(provider)) {
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
