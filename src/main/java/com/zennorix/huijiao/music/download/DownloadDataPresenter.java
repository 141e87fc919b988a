/*
 * Presenter that forwards each call to the DownloadDataModelImpl singleton. For saves it supplies
 * the BaseDownloadResource it was built with, and for downloads it wraps the Context in a
 * WeakReference. All presenters therefore share one download map and one listener list. attachView
 * and detachView do nothing, so callers must remove their listeners themselves.
 */
package com.zennorix.huijiao.music.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.MusicDownloadItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 描述：下载资源操作
 */

public class DownloadDataPresenter implements DownloadDataView {

    private BaseDownloadResource resource;

    public DownloadDataPresenter(BaseDownloadResource resource) {
        this.resource = resource;
    }

    @Override
    public void attachView(Object view) {
    }

    @Override
    public void detachView() {
    }

    @Override
    public void downloadBs2File(Context context, MusicDownloadItem infos) {
        // The model reads the context once before starting and passes the weak reference on to
        // Bs2UploadManager, so this presenter keeps no strong reference to the Context.
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        DownloadDataModelImpl.getInstance().downloadBs2File(contextWeakReference, infos,resource);
    }

    @Override
    public void addDownloadDataListener(@NonNull DownloadDataListener listener) {
        DownloadDataModelImpl.getInstance().addDownloadDataListener(listener);
    }

    @Override
    public void removeDownloadDataListener(@NonNull DownloadDataListener listener) {
        DownloadDataModelImpl.getInstance().removeDownloadDataListener(listener);
    }

    @Override
    public int getDownloadDataStateById(long musicId) {
        return DownloadDataModelImpl.getInstance().getDownloadDataStateById(musicId);
    }

    @Nullable
    @Override
    public List<MusicDownloadItem> getDownloadDataList() {
        return DownloadDataModelImpl.getInstance().getDownloadDataList();
    }

    @Override
    public void saveUploadLocalMusicData(@NonNull MusicDownloadItem item) {
        DownloadDataModelImpl.getInstance().saveUploadLocalMusicData(item, resource);
    }

    @Nullable
    @Override
    public MusicDownloadItem getDownloadingDataById(long musicId) {
        return DownloadDataModelImpl.getInstance().getDownloadingDataById(musicId);
    }
}
