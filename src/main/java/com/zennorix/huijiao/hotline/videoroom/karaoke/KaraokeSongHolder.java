/*
 * Process-wide singleton that keeps the latest song queue, which KaraokePresenter stores on each
 * list notification. isChoosenSong checks that queue for a song with a given resource id requested
 * by the local user.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

import bilin.Push;

import com.zennorix.huijiao.utils.UserConfig2;

import java.util.List;

/**
 * 保存点歌列表的单例。
 */

public class KaraokeSongHolder {

    private static KaraokeSongHolder instance;
    private KaraokeSongHolder(){}

    public static KaraokeSongHolder getInstance() {
        // The instance is created on the first call and then reused.
        if (instance == null){
            instance = new KaraokeSongHolder();
        }
        return instance;
    }
     private List<Push.KaraokeSongInfo> songInfos;


    public void setSongInfos(List<Push.KaraokeSongInfo> songInfos) {
        this.songInfos = songInfos;
    }

    public List<Push.KaraokeSongInfo> getSongInfos() {
        return songInfos;
    }

    /**
     * 用户是否点过这首建
     */
    public boolean isChoosenSong(long songId) {
        // A null list gives false. Entries with null info or user info are skipped, and a match
        // needs both the local user's id and a resource id equal to songId.
        if (songInfos != null) {
            for (Push.KaraokeSongInfo info : songInfos) {
                if(info != null
                    && info.getUserinfo()!= null
                    && info.getUserinfo().getUserid() == UserConfig2.getMyUserIdInt()
                    && Long.valueOf(info.getResourceid()).longValue() == songId)
                    return true;
            }
        }
        return false;
    }
}
