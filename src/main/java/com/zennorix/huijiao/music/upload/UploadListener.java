/*
 * Receives progress updates for an upload, then a finish that may carry server-side info, or a
 * failure with a text reason.
 */
package com.zennorix.huijiao.music.upload;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

public interface UploadListener {

    void uploadProgress(LocalMusicInfo localMusicInfo);

    void uploadFinish(LocalMusicInfo localMusicInfo, @Nullable LocalMusicInfo remoteMusicInfo);

    void uploadFailed(LocalMusicInfo localMusicInfo, String reason);
}
