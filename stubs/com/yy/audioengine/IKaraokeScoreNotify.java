// Stand-in for the native audio engine's karaoke scoring callbacks.
package com.yy.audioengine;

public interface IKaraokeScoreNotify {
    void OnCalcKaraokeScore(byte score, long lineId);

    void OnSingerPitchVisual(byte pitch, long lineId, long wordId, long wordTotal);
}
