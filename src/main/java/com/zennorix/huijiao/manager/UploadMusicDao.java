/*
 * Contract for each user's uploaded-music records: read them, clear all, delete one by a long key,
 * or save one.
 */
package com.zennorix.huijiao.manager;

import com.zennorix.huijiao.music.model.UploadMusicDbInfo;

import java.util.ArrayList;

public interface UploadMusicDao {
    ArrayList<UploadMusicDbInfo> getUploadMusicData(int belongUserId);
    void clearUploadMusicData(int belongUserId);
    void deleteUploadMusicData(int belongUserId,long size);
    void saveUploadMusicData(UploadMusicDbInfo uploadMusicDbInfo);
}
