/*
 * Turns proximity-sensor readings into a near-or-far signal for a listener. The constructor looks
 * up the default proximity sensor; startTracking registers this object for its events and
 * stopTracking unregisters it. Both check the tracking flag and the sensor, so repeated calls do
 * nothing and a device without the sensor never registers. Each reading is classed as near or far,
 * then the listener decides whether near should be acted on.
 */
package com.zennorix.huijiao.call.api;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zennorix.huijiao.utils.AppLogUtil;

public class ProximityManager implements SensorEventListener {
    SensorManager sensorManager;
    private ProximityListener listener;

    Sensor sensor;

    public interface ProximityListener {
        public boolean shouldActivateProximity();

        public void onProximityTrackingChanged(boolean isProximity);
    }

    public ProximityManager(Context context, ProximityListener listener) {
        this.listener = listener;
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no proximity sensor, which is why the
        // start and stop methods test for null.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    private boolean tracking = false;

    public synchronized void startTracking() {

        if (null != sensor && !tracking) {
            AppLogUtil.i("ProximityManager", "开启距离感应");
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            tracking = true;

        }
    }

    public synchronized void stopTracking() {

        if (null != sensor && tracking) {
            sensorManager.unregisterListener(this);
            tracking = false;
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void onSensorChanged(SensorEvent event) {
        AppLogUtil.i("ProximityManager", "距离感应回调 onSensorChanged");
        // Events that arrive after stopTracking has cleared the flag are ignored.
        if (tracking) {
            boolean nearBy = false;
            float distance = event.values[0];
            // Near means a reading of at least 0, below 5 and below the sensor's maximum range;
            // with a range of 8, a reading of 3 is near and a reading of 5 is far.
            if (distance >= 0.0
                    && distance < 5.0
                    && distance < event.sensor.getMaximumRange()) {
                nearBy = true;
            } else {
                nearBy = false;
            }

            boolean shouldTrack = true;

            if (listener != null)
                shouldTrack = listener.shouldActivateProximity();
            AppLogUtil.i("ProximityManager", "sensor changed " + distance + "/"
                    + nearBy);
            // The listener hears about every reading, not only changes; false is sent both when
            // the reading is far and when shouldActivateProximity declines.
            if (shouldTrack && nearBy) {
                AppLogUtil.i("ProximityManager", "锁定屏幕，屏蔽操作");
                if (listener != null)
                    listener.onProximityTrackingChanged(true);
            } else {
                AppLogUtil.i("ProximityManager", "解锁屏幕，可以操作");
                if (listener != null)
                    listener.onProximityTrackingChanged(false);
            }
        }
    }
}
