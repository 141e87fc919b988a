package com.yy.audioengine;

public interface IAudioRecordToolNotify {
    void accompanyPlayEnd();

    void accompanyPlayVolume(long volume, long curTime, long totalTime);

    void voiceRecordVolume(long volume, long curTime);
}
