// Stand-in for the native audio engine's file mixer callbacks.
package com.yy.audioengine;

public interface IFileMixerNotify {
    void OnFileMixerState(long current, long total);

    void OnFinishMixer();
}
