/*
 * Keeps the given song list by reference; getKaraokeSongInfos returns that same list, so edits
 * through either reference are shared.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

import bilin.Push;

import java.util.List;

/**
 * @Description: 歌曲信息保存类
 */

public class SongInfoList {
    private List<Push.KaraokeSongInfo> songInfos;

    public SongInfoList( List<Push.KaraokeSongInfo> karaokeSongInfo) {
        this.songInfos = karaokeSongInfo;
    }
    public List<Push.KaraokeSongInfo> getKaraokeSongInfos(){
        return songInfos;
    }

}
