/*
 * Presenter-facing contract that mirrors DownloadDataModel, except that callers pass a plain
 * Context and no BaseDownloadResource; DownloadDataPresenter supplies the resource it was built
 * with. Attach and detach come from Presenter, typed to Object.
 */
package com.zennorix.huijiao.music.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.music.model.MusicDownloadItem;

import java.util.List;

public interface DownloadDataView extends Presenter<Object> {
    void downloadBs2File(Context context, MusicDownloadItem infos);

    void addDownloadDataListener(@NonNull DownloadDataListener listener);

    void removeDownloadDataListener(@NonNull DownloadDataListener listener);

    int getDownloadDataStateById(long musicId);

    @Nullable List<MusicDownloadItem> getDownloadDataList();

    void saveUploadLocalMusicData(@NonNull MusicDownloadItem item);

    @Nullable MusicDownloadItem getDownloadingDataById(long musicId);
}
