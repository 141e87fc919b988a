// Stand-in for the live video SDK's MediaInterface: tells whether the SDK's native library loaded
// (it is not shipped here, so the load fails and the views skip their native work).
package com.zalsaza.live;

public class MediaInterface {

    private static boolean sLoaded;

    static {
        try {
            System.loadLibrary("ZalsaZaLive");
            sLoaded = true;
        } catch (Throwable t) {
            sLoaded = false;
        }
    }

    public static boolean isLibraryLoaded() {
        return sLoaded;
    }
}
