// Stand-in for the native audio engine's file player (not to be had here): it has no decoder, so
// no file opens and nothing plays or is saved.
package com.yy.audioengine;

public class FilePlayer {

    public boolean Open(String path) {
        return false;
    }

    public void RegisterNotify(IFilePlayerNotify notify) {
    }

    public void EnableVolumeNotify(boolean enable) {
    }

    public void EnableMute(boolean mute) {
    }

    public void Play() {
    }

    public void Pause() {
    }

    public void Resume() {
    }

    public void Stop() {
    }

    public void Seek(long ms) {
    }

    public boolean StartSaver(String path) {
        return false;
    }

    public void SeekSaver(long ms) {
    }

    public long GetTotalPlayLengthMS() {
        return 0;
    }

    public long GetCurrentPlayTimeMS() {
        return 0;
    }

    public void SetPlayerVolume(int volume) {
    }

    public void SetToneSelValue(int value) {
    }

    public void Destroy() {
    }
}
