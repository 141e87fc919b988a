// Stand-in for the native audio engine's voice recorder callbacks.
package com.yy.audioengine;

public interface ISpeechMsgRecorderNotify {
    void OnAudioVolumeVisual(long timeMs, long volume);

    void OnGetFirstRecordData();

    void OnStopRecordData(long reason, long level);

    void OnAudioRecordError();

    void OnReachMaxDuration(long duration, long ptsMs);
}
