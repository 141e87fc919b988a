package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;

/**
 * Answer of the music status report.
 */
@Keep
public class MusicStatusReportInfo {
    private boolean success;

    public boolean getSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
