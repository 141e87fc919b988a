/*
 * Adds nothing to SongInfoHolder; only the subtype tells it apart from the others.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

import bilin.Push;

/**
 * @Description: 合唱歌曲信息保存类
 */

public class ChorusSongInfo extends SongInfoHolder {
    public ChorusSongInfo(Push.KaraokeSongInfo karaokeSongInfo) {
        super(karaokeSongInfo);
    }
}
