// Stand-in for the live video SDK's ChannelSession: only its tick clock (milliseconds since boot).
package com.zalsaza.live;

import android.os.SystemClock;

public class ChannelSession {

    public static long getTickCountLong() {
        return SystemClock.elapsedRealtime();
    }
}
