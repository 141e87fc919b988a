/*
 * Process-wide static holder for client app details: app id, app version, device id and network
 * type. Every value is null until its setter is called, and there is no instance state.
 */
package com.yy.yycloud.bs2.conf;

public class AppInfo {

    /**
     * 应用的appId
     */
    private static String appId = null;

    /**
     * 应用的版本信息
     */
    private static String appVersion = null;

    /**
     * 终端设备ID
     */
    private static String deviceId = null;

    /**
     * 网络类型
     */
    private static Integer networkType = null;

    public static void setAppId(String appId) {
        AppInfo.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppVersion(String appVersion) {
        AppInfo.appVersion = appVersion;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setDeviceId(String deviceId) {
        AppInfo.deviceId = deviceId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setNetworkType(int networkType) {
        AppInfo.networkType = networkType;
    }

    /**
     * The int given to setNetworkType is boxed into this Integer, so null here means it was never
     * set, not a network type.
     */
    public static Integer getNetworkType() {
        return networkType;
    }
}
