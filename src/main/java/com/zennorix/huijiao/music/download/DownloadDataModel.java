/*
 * Contract for a shared download tracker: start fetching an item's remote file and save it through
 * a BaseDownloadResource, register listeners for progress and results, and look up items still in
 * flight by id, including their state.
 */
package com.zennorix.huijiao.music.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.MusicDownloadItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 描述：下载资源
 */
public interface DownloadDataModel {
    void downloadBs2File(@NonNull WeakReference<Context> contextWeakReference, @NonNull MusicDownloadItem infos, @NonNull BaseDownloadResource resource);

    void addDownloadDataListener(@NonNull DownloadDataListener listener);

    void removeDownloadDataListener(@NonNull DownloadDataListener listener);

    int getDownloadDataStateById(long musicId);

    @Nullable List<MusicDownloadItem> getDownloadDataList();

    void saveUploadLocalMusicData(@NonNull MusicDownloadItem item, @NonNull BaseDownloadResource resource);

    @Nullable MusicDownloadItem getDownloadingDataById(long musicId);
}
