// Stand-in for the live video SDK's hardware decoder: only its check for an H.264 decoder on the device.
package com.zalsaza.live.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class HwVideoDecoder {

    public static boolean isAvail() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
