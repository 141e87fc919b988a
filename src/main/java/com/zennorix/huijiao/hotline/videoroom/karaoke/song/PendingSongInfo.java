/*
 * Plain SongInfoHolder subtype; getInfo returns the wrapped Push.KaraokeSongInfo unchanged.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

import bilin.Push;

/**
 * @Description: 排队点歌列表歌曲信息保存类
 */

public class PendingSongInfo extends SongInfoHolder {
    public PendingSongInfo(Push.KaraokeSongInfo karaokeSongInfo) {
        super(karaokeSongInfo);
    }
}
