/*
 * Supplies Mars app-level callbacks from one shared instance: account and device info built once
 * in the constructor, the app's files directory as the Mars file path, and client version 0. Every
 * getter call returns the same info objects.
 */
package com.zennorix.network.signal;

import android.os.Build;

import com.zennorix.huijiao.BLHJApplication;
import com.tencent.mars.app.AppLogic;

public class MarsAppCallBack implements AppLogic.ICallBack {

    private static final MarsAppCallBack instance = new MarsAppCallBack();
    private AppLogic.AccountInfo accountInfo;
    private AppLogic.DeviceInfo deviceInfo;

    public static MarsAppCallBack getInstance() {
        return instance;
    }

    public MarsAppCallBack() {
        accountInfo = new AppLogic.AccountInfo(1234L, "1908");
        // Device info is the phone model plus the Android SDK level as text, so SDK 33 becomes
        // "33".
        deviceInfo = new AppLogic.DeviceInfo(Build.MODEL, String.valueOf(Build.VERSION.SDK_INT));
    }

    @Override
    public String getAppFilePath() {
        return BLHJApplication.instance.getFilesDir().getAbsolutePath();
    }

    @Override
    public AppLogic.AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public int getClientVersion() {
        return 0;

    }

    @Override
    public AppLogic.DeviceInfo getDeviceType() {
        return deviceInfo;

    }
}
