/*
 * Immutable value pairing a recorded file's location with its duration, kept by `@Keep` from code
 * shrinking and renaming.
 */
package com.zennorix.huijiao.record;

import android.support.annotation.Keep;

@Keep
public class RecordAudioInfo {
    /**
     * 录制文件地址
     */
    public final String recordingUrl;

    /**
     * 录音时长
     */
    public final long recordingDuration;

    public RecordAudioInfo(String recordingUrl,long recordingDuration){
        this.recordingUrl = recordingUrl;
        this.recordingDuration = recordingDuration;
    }

}
