// Stand-in for the native audio engine's IAudioPlayBackAndMixNotify (not to be had here): MediaRecorder / MediaPlayer do the work.
package com.yy.audioengine;

public interface IAudioPlayBackAndMixNotify {
    void fileMixerProgress(long progress, long total);

    void playBackProgress(int volume, long curTime, long totalTime);

    void playBackEnd();

    void finishMixer();
}
