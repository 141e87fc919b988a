/*
 * Gets one position from the system LocationManager and keeps the latest fix in two static strings
 * that every instance shares and anyone can read without a request. requestLocation tries the
 * network last-known fix, then the GPS one, and answers at once. Only when both are null does it
 * ask for a single network update, delivered on the main looper. Each answer stores the fix
 * through remember before calling back.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;

/**
 * The device's position from the system location service. The last fix is kept for the
 * statistics headers (getLatitude/getLongitude, "" before any fix).
 */
public class LocationHelper {
    /**
     * Volatile because remember may run on the caller's thread or the main looper while readers
     * use any thread.
     */
    private static volatile String latitude = "";
    private static volatile String longitude = "";

    public interface LocationCallback {
        void onReceiveLocation(double latitude, double longitude);
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }

    private static void remember(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Answers with the last known fix at once when there is one, else with the next network fix.
     * Without location permission or service nothing is answered.
     */
    public void requestLocation(final LocationCallback callback) {
        // The application object from BLHJApplication.app supplies the service, so the method
        // needs no caller context.
        LocationManager manager = (LocationManager) BLHJApplication.app.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                // Stored before the callback, so the callback already sees the new values through
                // getLatitude and getLongitude.
                remember(last);
                callback.onReceiveLocation(last.getLatitude(), last.getLongitude());
                return;
            }
            // Reached only with no last-known fix from either provider. If no network fix ever
            // arrives, the callback is never called.
            manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    remember(location);
                    callback.onReceiveLocation(location.getLatitude(), location.getLongitude());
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
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // Reached when location permission is missing (SecurityException) or a provider is not
            // available (IllegalArgumentException); the callback is then never called.
            AppLogUtil.e("LocationHelper", "requestLocation: " + e.getMessage());
        }
    }
}
