// Stand-in for the live video SDK's H.264 decode renderer: only its availability check.
package com.zalsaza.live.video;

public class H264DecRender {

    public static boolean IsAvailable() {
        return HwVideoDecoder.isAvail();
    }
}
