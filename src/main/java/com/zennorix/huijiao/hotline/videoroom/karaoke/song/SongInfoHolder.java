/*
 * Stores the given Push.KaraokeSongInfo and returns that same reference from getInfo; subclasses
 * can reach the protected field.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

import bilin.Push;

/**
 * @Description: 歌曲信息保存类
 */

public class SongInfoHolder {
    protected Push.KaraokeSongInfo songInfo;

    public Push.KaraokeSongInfo getInfo() {
        return songInfo;
    }

    public SongInfoHolder(Push.KaraokeSongInfo karaokeSongInfo) {
        this.songInfo = karaokeSongInfo;
    }
}
