// Stand-in for the live video SDK's hardware H.264 switch, which the SDK's server configuration
// turns on; that configuration is not here, so hardware decoding stays off.
package com.zalsaza.live.utils;

public class Hw264Config {

    public static void doH264ConfigOnce() {
    }

    public static boolean isHw264Enabled() {
        return false;
    }
}
