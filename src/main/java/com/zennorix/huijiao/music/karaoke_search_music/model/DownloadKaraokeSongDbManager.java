/*
 * Singleton implementation of DownloadKaraokeSongDbStore that passes each call unchanged to the
 * DownloadKaraokeSongDao instance it fetches once in its constructor, so all callers share one
 * DAO-backed store for reading, clearing, deleting and saving a user's downloaded karaoke songs.
 */
package com.zennorix.huijiao.music.karaoke_search_music.model;

import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Karaoke歌曲下载 Db 管理层
 */

public class DownloadKaraokeSongDbManager implements DownloadKaraokeSongDbStore {

    private static DownloadKaraokeSongDbManager instance;
    private DownloadKaraokeSongDao store;

    /**
     * The null check and the creation both run while the class lock is held, so concurrent first
     * calls create only one instance; every call takes the lock.
     */
    public static DownloadKaraokeSongDbManager getInstance() {
        synchronized (DownloadKaraokeSongDbManager.class) {
            if (instance == null) {
                synchronized (DownloadKaraokeSongDbManager.class) {
                    instance = new DownloadKaraokeSongDbManager();
                }
            }
        }
        return instance;
    }

    private DownloadKaraokeSongDbManager() {
        store = DownloadKaraokeSongDao.getInstance();
    }


    @Nullable
    @Override
    public ArrayList<DownloadKaraokeSongDbInfo> getDownloadKaraokeSongDbData(int userId) {
        return store.getDownloadKaraokeSongDbData(userId);
    }

    @Override
    public void clearDownloadKaraokeSongDbData(int userId) {
        store.clearDownloadKaraokeSongDbData(userId);
    }

    @Override
    public void deleteDownloadKaraokeSongDbData(int userId, long musicId) {
        store.deleteDownloadKaraokeSongDbData(userId, musicId);
    }

    @Override
    public void saveDownloadKaraokeSongDbData(DownloadKaraokeSongDbInfo musicInfo) {
        store.saveDownloadKaraokeSongData(musicInfo);
    }
}
