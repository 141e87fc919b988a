/*
 * Wrapper for an upload response carrying one optional LocalMusicInfo; callers must handle a null
 * audio.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

@Keep
public class UploadMusicServerInfo {
    private @Nullable LocalMusicInfo audio;

    public @Nullable LocalMusicInfo getAudio() {
        return audio;
    }

    public void setAudio(@Nullable LocalMusicInfo audio) {
        this.audio = audio;
    }
}
