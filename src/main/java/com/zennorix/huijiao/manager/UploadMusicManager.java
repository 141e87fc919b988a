/*
 * Singleton that forwards each UploadMusicDao call unchanged to the dao-package class of the same
 * name, which it obtains once in the private constructor.
 */
package com.zennorix.huijiao.manager;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.UploadMusicDbInfo;

import java.util.ArrayList;

public class UploadMusicManager implements UploadMusicDao {
    private static UploadMusicManager instance;
    private com.zennorix.huijiao.dao.UploadMusicDao uploadMusicDao;


    private UploadMusicManager(){
        uploadMusicDao = com.zennorix.huijiao.dao.UploadMusicDao.getInstance();
    }

    /**
     * Every call takes the class lock, and the null check inside it makes concurrent first calls
     * build only one manager.
     */
    public static UploadMusicManager getInstance() {
        synchronized (UploadMusicManager.class) {
            if (instance == null) {
                synchronized (UploadMusicManager.class) {
                    instance = new UploadMusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * The result may be null, as this override declares.
     */
    @Nullable
    @Override
    public ArrayList<UploadMusicDbInfo> getUploadMusicData(int belongUserId) {
        return uploadMusicDao.getUploadMusicData(belongUserId);
    }

    @Override
    public void clearUploadMusicData(int belongUserId) {
        uploadMusicDao.clearUploadMusicData(belongUserId);

    }

    @Override
    public void deleteUploadMusicData(int belongUserId, long size) {
        uploadMusicDao.deleteUploadMusicData(belongUserId,size);
    }

    @Override
    public void saveUploadMusicData(UploadMusicDbInfo uploadMusicDbInfo) {
        uploadMusicDao.saveUploadMusicData(uploadMusicDbInfo);
    }
}
