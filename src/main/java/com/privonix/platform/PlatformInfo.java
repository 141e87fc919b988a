package com.privonix.platform;

import android.content.Context;

import com.privonix.config.SdkConfig;

/**
 * The platform state of the proto SDK: the app id and context the SDK was started with (read by
 * Common), and whether the app is in the foreground.
 */
public class PlatformInfo {
    private static String appId;
    private static Context context;
    private volatile Boolean sentForeground;

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public void init(Context ctx, SdkConfig.AppConfig appConfig) {
        setContext(ctx);
        setAppId(appConfig.appId);
    }

    public void sendAppStatus(boolean bForeground) {
        sentForeground = bForeground;
    }

    /** The state the app last sent, or, before any, whether its process runs in the foreground. */
    public boolean isForeGround(Context ctx) {
        return sentForeground != null ? sentForeground : SysStatusManager.isForeGround(ctx);
    }
}
