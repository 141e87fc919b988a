/*
 * Same storage as SongInfoHolder, with no extra fields; the class alone marks the category.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

import bilin.Push;

/**
 * @Description: 已唱歌曲列表歌曲信息保存类
 */

public class PlayedSongInfo extends SongInfoHolder {
    public PlayedSongInfo(Push.KaraokeSongInfo karaokeSongInfo) {
        super(karaokeSongInfo);
    }
}
