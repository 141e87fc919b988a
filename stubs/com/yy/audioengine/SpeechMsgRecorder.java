// Stand-in for the native audio engine's voice recorder (not to be had here): it records nothing
// and applies no effect.
package com.yy.audioengine;

/**
 * Start never calls the notify it is given, so no volume, first-data, stop, error or max-duration
 * callback ever arrives.
 */
public class SpeechMsgRecorder {

    public enum SpeechMsgCodecType {
        SpeechMsgCodecWav
    }

    public SpeechMsgRecorder(String path, int uid, SpeechMsgCodecType codec, long maxDurationMs) {
    }

    public void Init() {
    }

    public void Start(ISpeechMsgRecorderNotify notify) {
    }

    public void Pause() {
    }

    public void Resume() {
    }

    public void Stop() {
    }

    public void Seek(long ms) {
    }

    public void StartAudioPreview() {
    }

    public void StopAudioPreview() {
    }

    public void SetVolume(int volume) {
    }

    public void EnableReverbEx(boolean enable) {
    }

    public void SetReverbParamEx(float[] param) {
    }

    public void EnableReverbFv3(boolean enable) {
    }

    public void SetReverbFv3Param(float[] param) {
    }

    public void EnableEqualizer(boolean enable) {
    }

    public void SetEqGains(float[] gains) {
    }

    public void EnableCompressor(boolean enable) {
    }

    public void SetCompressorParam(int[] param) {
    }

    public void EnableLimiter(boolean enable) {
    }

    public void SetLimiterParam(float[] param) {
    }

    public void Destroy() {
    }
}
