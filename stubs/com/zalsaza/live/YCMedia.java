// Stand-in for the live video SDK's YCMedia (media engine entry): keeps the loudspeaker setting and
// detects the microphone permission by trying to start an AudioRecord.
package com.zalsaza.live;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class YCMedia {

    private static final YCMedia INSTANCE = new YCMedia();

    private boolean mLoudspeakerOn;

    public static YCMedia getInstance() {
        return INSTANCE;
    }

    public void setLoudspeakerStatus(boolean on) {
        mLoudspeakerOn = on;
    }

    public boolean detectMicPermission() {
        int rate = 16000;
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return recording;
        } catch (Exception e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
