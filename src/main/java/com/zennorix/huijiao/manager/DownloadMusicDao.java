/*
 * Contract for each user's stored download-music records: read them, which may yield null, clear
 * all, delete one by a long key, or save one.
 */
package com.zennorix.huijiao.manager;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.DownloadMusicDbInfo;

import java.util.ArrayList;

public interface DownloadMusicDao {
    @Nullable
    ArrayList<DownloadMusicDbInfo> getDownloadMusicDbData(int belongUserId);
    void clearDownloadMusicDbData(int belongUserId);
    void deleteDownloadMusicDbData(int belongUserId,long displayName);
    void saveDownloadMusicDbData(DownloadMusicDbInfo downloadMusicDbInfo);
}
