// Stand-in for the native audio engine's karaoke file mixer callbacks.
package com.yy.audioengine;

public interface IKaraokeFileMixerNotity {
    void OnFileMixerState(long current, long total);

    void OnFinishMixer();
}
