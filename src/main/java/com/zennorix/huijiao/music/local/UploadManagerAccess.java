/*
 * Static accessor that returns the UploadMusicManager singleton, typed as the UploadMusicDao
 * interface.
 */
package com.zennorix.huijiao.music.local;

import com.zennorix.huijiao.manager.UploadMusicDao;
import com.zennorix.huijiao.manager.UploadMusicManager;

/**
 * 访问 UploadDbManager
 */
public class UploadManagerAccess {
    public static UploadMusicDao getUploadDbManager() {
        return UploadMusicManager.getInstance();
    }
}
