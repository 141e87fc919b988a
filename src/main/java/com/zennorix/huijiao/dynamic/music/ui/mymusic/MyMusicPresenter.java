/*
 * Presenter contract for the music screen. attachView takes the download listener, while list and
 * delete results go to MyMusicView instances added through addMyMusicDataListener. It also loads,
 * deletes and downloads tracks and reports the last load time.
 */
package com.zennorix.huijiao.dynamic.music.ui.mymusic;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.MusicDownloadItem;

public interface MyMusicPresenter extends Presenter<MyMusicServerListener> {

    public void loadMyMusicListData(String isLocal);

    public void deleteMyMusicData(LocalMusicInfo musicInfo);

    public void downloadMusic(Context context, LocalMusicInfo musicInfo);

    public void saveUploadLocalMusicData(@NonNull MusicDownloadItem musicInfo);

    public void deleteMusicDb(long musicId);

    long getLastLoadDataTime();

    public void addMyMusicDataListener(@NonNull MyMusicView musicView);

    public void removeMyMusicDataListner(@NonNull MyMusicView musicView);
}
