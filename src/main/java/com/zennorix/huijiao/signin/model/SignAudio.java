package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;

/**
 * A sign-in recording: its bs2 file name and bucket type, and its duration in milliseconds.
 */
@Keep
public class SignAudio {
    private String fileName;
    private int type;
    private long duration;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
