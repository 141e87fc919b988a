// Stand-in for the native audio engine's karaoke session callbacks.
package com.yy.audioengine;

public interface IKaraokeNotify {
    void OnKaraokePlayEnd();

    void OnKaraokeCurrentPlayVolume(int volume, long currentMs);

    void OnKaraokeCurrentRecordVolume(long volume, long timeMs);

    void OnKaraokeScore(byte score, long lineId);

    void OnKaraokePitch(byte pitch, long lineId, long wordId, long wordTotal);
}
