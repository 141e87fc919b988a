/*
 * Holds one package-visible boolean, recording, set at construction and read or changed through
 * isRecording and setRecording.
 */
package com.zennorix.huijiao.dynamic.state;

/**
 * 动态录制中状态
 */
public class RecordingState {

    boolean recording;

    public RecordingState(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

}
