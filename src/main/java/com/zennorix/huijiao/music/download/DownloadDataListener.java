/*
 * Receives progress, completion and failure notices for each item from DownloadDataModelImpl.
 */
package com.zennorix.huijiao.music.download;

import com.zennorix.huijiao.music.model.MusicDownloadItem;

/**
 * 描述：下载资源监听
 */

public interface DownloadDataListener {
    void downloadDataProgress(MusicDownloadItem item);

    void downloadDataFinish(MusicDownloadItem item);

    void downloadDataFailed(MusicDownloadItem item, String reason);
}
