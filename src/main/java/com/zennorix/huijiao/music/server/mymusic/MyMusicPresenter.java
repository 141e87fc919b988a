/*
 * Declares what the view layer can ask of the "my music" presenter: paged loading keyed by
 * nextSortId, listener registration, deletion from the server and the local databases,
 * downloading, last-load time, and saving upload records.
 */
package com.zennorix.huijiao.music.server.mymusic;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.MusicDownloadItem;

public interface MyMusicPresenter extends Presenter<MyMusicCallback> {

    void loadMyMusicListData(String nextSortId);

    void addMyMusicDataListener(@NonNull MyMusicView view);

    void removeMyMusicDataListner(@NonNull MyMusicView view);

    void deleteMyMusicData(LocalMusicInfo info);

    void deleteMusicDb(long musicId);

    void downloadMusic(Context context, LocalMusicInfo info);

    long getLastLoadDataTime();

    void saveUploadLocalMusicData(@NonNull MusicDownloadItem item);
}
