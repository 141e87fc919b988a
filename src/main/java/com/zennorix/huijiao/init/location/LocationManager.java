/*
 * Holds one process-wide LocationClient in a lazily created singleton; getLocationClient returns
 * null until init runs.
 */
package com.zennorix.huijiao.init.location;

import android.content.Context;

import com.baidu.location.LocationClient;

public class LocationManager {
    private LocationClient locationClient;

    private LocationManager() {
    }

    public void init(Context context) {
        // Only the first init creates the client, from the application context; later calls change
        // nothing.
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());
        }
    }

    public static LocationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        public static final LocationManager INSTANCE = new LocationManager();
    }
}
