// Stand-in for the native audio engine's IAudioRecordToolNotify (not to be had here): MediaRecorder / MediaPlayer do the work.
package com.yy.audioengine;

public interface IAudioRecordToolNotify {
    void accompanyPlayEnd();

    void accompanyPlayVolume(long volume, long curTime, long totalTime);

    void voiceRecordVolume(long volume, long curTime);
}
