/*
 * Wraps one LocalMusicInfo given at construction; there is no setter, so the reference cannot be
 * replaced.
 */
package com.zennorix.huijiao.music.local;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

public class UploadedMusicHolder {
    private LocalMusicInfo uploadedMusicInfo;

    public UploadedMusicHolder(LocalMusicInfo uploadedMusicInfo) {
        this.uploadedMusicInfo = uploadedMusicInfo;
    }

    public LocalMusicInfo getUploadedMusicInfo() {
        return uploadedMusicInfo;
    }
}
