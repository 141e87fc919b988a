// Stand-in for the native audio engine (not to be had here): it plays, scores and tunes nothing;
// score and pitch files cannot be opened, and every scored range scores 0.
package com.yy.audioengine;

public class AudioEngine {

    public void StartAudioEngine(Constant.AudioEngineMode mode) {
    }

    public void SetLoudspeakerStatus(boolean on) {
    }

    public void EnableKaraokeScore(boolean enable) {
    }

    public void EnableKaraokeScoreEx(boolean enable) {
    }

    public void StartKaraokeScore(IKaraokeScoreNotify notify) {
    }

    public void PauseKaraokeScore(boolean pause) {
    }

    public void StopKaraokeScore() {
    }

    public void ResetKaraokeScore(long timeMs) {
    }

    public boolean OpenScoreRefFile(String file) {
        return false;
    }

    public byte[] SetScoreTimeRange(TimeRange[] range, int count) {
        return new byte[count];
    }

    public void EnableSingingAutoTune(boolean enable) {
    }

    public void SetCurrentPlayingPosition(long timeMs) {
    }

    public boolean SetSingRefPitchFile(String file) {
        return false;
    }

    public void SetPlaybackModeOn(boolean on) {
    }

    public void SetPlayBackVolume(int volume) {
    }

    public void Destroy() {
    }
}
