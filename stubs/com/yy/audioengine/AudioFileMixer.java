// Stand-in for the native audio engine's file mixer (not to be had here): it mixes nothing.
package com.yy.audioengine;

public class AudioFileMixer {

    public AudioFileMixerPoint CreateMixerPoint() {
        return new AudioFileMixerPoint();
    }

    public void RegisterNotify(IFileMixerNotify notify) {
    }

    public boolean Start(String outputPath) {
        return false;
    }

    public void Stop() {
    }

    public void Destroy() {
    }
}
