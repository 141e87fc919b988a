/*
 * Adapts the dao-package DownloadMusicDao to the manager-package interface of the same name. A
 * lazily built singleton fetches one dao instance from that class's getInstance in its
 * constructor, and each method passes its arguments through unchanged. The save method forwards to
 * saveDownloadMusicData, whose name differs from the interface's saveDownloadMusicDbData.
 */
package com.zennorix.huijiao.manager;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.DownloadMusicDbInfo;

import java.util.ArrayList;

public class DownloadMusicManager implements DownloadMusicDao {

    private static DownloadMusicManager instance;
    private com.zennorix.huijiao.dao.DownloadMusicDao downloadMusicDao;


    private DownloadMusicManager(){
        downloadMusicDao = com.zennorix.huijiao.dao.DownloadMusicDao.getInstance();
    }

    /**
     * The null check and the assignment both run under the outer class lock, so concurrent first
     * calls build only one manager; every call pays for taking the lock.
     */
    public static DownloadMusicManager getInstance() {
        synchronized (DownloadMusicManager.class) {
            if (instance == null) {
                synchronized (DownloadMusicManager.class) {
                    instance = new DownloadMusicManager();
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public ArrayList<DownloadMusicDbInfo> getDownloadMusicDbData(int belongUserId) {
        return downloadMusicDao.getDownloadMusicDbData(belongUserId);
    }

    @Override
    public void clearDownloadMusicDbData(int belongUserId) {
        downloadMusicDao.clearDownloadMusicDbData(belongUserId);
    }

    @Override
    public void deleteDownloadMusicDbData(int belongUserId, long size) {
        downloadMusicDao.deleteDownloadMusicDbData(belongUserId,size);
    }

    @Override
    public void saveDownloadMusicDbData(DownloadMusicDbInfo downloadMusicDbInfo) {
        downloadMusicDao.saveDownloadMusicData(downloadMusicDbInfo);
    }
}
