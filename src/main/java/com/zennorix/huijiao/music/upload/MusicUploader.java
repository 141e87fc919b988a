/*
 * Defines the upload contract: callers register UploadListener objects, start an upload with
 * uploadMusic, and look up in-progress items by music id, which may return null.
 */
package com.zennorix.huijiao.music.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.music.model.LocalMusicInfo;

public interface MusicUploader extends Presenter<Object>{

    void addUploadMusicListener(@NonNull UploadListener uploadListener);

    void removeUploadMusicListener(@NonNull UploadListener uploadListener);

    void uploadMusic(LocalMusicInfo localMusicInfo);

    boolean isUploading(long musicId);

    @Nullable
    LocalMusicInfo getUploadingDataById(long musicId);

}
