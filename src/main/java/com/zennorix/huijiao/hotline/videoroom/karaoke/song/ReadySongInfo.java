/*
 * Wraps a Push.KaraokeSongInfo exactly as SongInfoHolder does; it adds no behaviour.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

import bilin.Push;

/**
 * @Description: 等待切换为唱歌状态的歌曲信息保存类
 */

public class ReadySongInfo extends SongInfoHolder {
    public ReadySongInfo(Push.KaraokeSongInfo karaokeSongInfo) {
        super(karaokeSongInfo);
    }
}
