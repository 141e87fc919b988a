// Stand-in for the live video SDK's list of devices whose cameras are forced to their maximum
// frame rate; the list is not here, so no device is on it.
package com.zalsaza.live.utils;

public class MaxFrameRateWhiteList {

    public static boolean isBackCameraForceMaxFrameRateSupported() {
        return false;
    }

    public static boolean isFrontCameraForceMaxFrameRateSupported() {
        return false;
    }
}
