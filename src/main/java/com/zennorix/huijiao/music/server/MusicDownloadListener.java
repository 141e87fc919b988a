/*
 * Callbacks reporting one music item's download progress, its completion, or its failure with an
 * error message.
 */
package com.zennorix.huijiao.music.server;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

public interface MusicDownloadListener {

    void downloadProgress(LocalMusicInfo musicInfo);

    void downloadFinish(LocalMusicInfo musicInfo);

    void downloadFailed(LocalMusicInfo musicInfo, String errorMessage);

}
