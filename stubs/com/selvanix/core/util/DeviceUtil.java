// Stand-in for the Xiami music core's DeviceUtil: the device's Android id ("" when there is none).
package com.selvanix.core.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
