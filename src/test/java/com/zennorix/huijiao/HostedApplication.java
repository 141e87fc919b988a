package com.zennorix.huijiao;

/**
 * BLHJApplication as Robolectric hosts it (src/test/resources/robolectric.properties): a phone's
 * installer gives the app a native library folder, Robolectric's ApplicationInfo has none, and
 * Fresco's SoLoader, which the app starts in InitManager, needs one.
 */
public class HostedApplication extends BLHJApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getPath();
        super.onCreate();
    }
}
