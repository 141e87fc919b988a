// Stand-in for the native audio engine's AudioConfig: low-latency (OpenSL ES) playback is not on.
package com.yy.audioengine;

public class AudioConfig {

    public static boolean IsEnableLowLatencyPlayBack() {
        return false;
    }
}
