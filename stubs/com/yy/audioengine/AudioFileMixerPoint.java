// Stand-in for one input of the native audio engine's file mixer: with no decoder no file opens,
// and no effect is applied.
package com.yy.audioengine;

public class AudioFileMixerPoint {

    public boolean Open(String path) {
        return false;
    }

    public void Close() {
    }

    public void EnableReverbEx(boolean enable) {
    }

    public void SetReverbParameter(int[] param) {
    }

    public void EnableReverbFv3(boolean enable) {
    }

    public void SetReverbFv3Param(int[] param) {
    }

    public void EnableEqualizerEx(boolean enable) {
    }

    public void SetEqualizerParameter(int[] param) {
    }

    public void EnableCompressor(boolean enable) {
    }

    public void SetCompressorParameter(int[] param) {
    }
}
