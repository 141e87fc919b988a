package com.zennorix.huijiao.music.karaoke_search_music.model;

import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Karaoke歌曲下载数据库
 */

public interface DownloadKaraokeSongDbStore {

    /**
     * 获取指定用户的下载的歌曲数据
     *
     * @param userId
     */
    @Nullable
    ArrayList<DownloadKaraokeSongDbInfo> getDownloadKaraokeSongDbData(int userId);

    /**
     * 清空指定用户的下载的歌曲数据
     *
     * @param userId
     */
    void clearDownloadKaraokeSongDbData(int userId);

    /**
     * 删除指定用户的指定歌曲
     *
     * @param userId
     */
    void deleteDownloadKaraokeSongDbData(int userId, long musicId);

    /**
     * 保存歌曲到数据库
     *
     * @param musicInfo
     */
    void saveDownloadKaraokeSongDbData(DownloadKaraokeSongDbInfo musicInfo);

}
