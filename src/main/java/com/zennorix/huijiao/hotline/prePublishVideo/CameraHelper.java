/*
 * Static checks over the device's cameras through the android.hardware.Camera API.
 */
package com.zennorix.huijiao.hotline.prePublishVideo;

import android.hardware.Camera;

/**
 * Tells which cameras the device has.
 */
public class CameraHelper {

    public static boolean hasFrontFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Reuses one CameraInfo for every index and returns at the first camera facing the wanted way;
     * with no cameras the loop never runs and the result is false.
     */
    private static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}
