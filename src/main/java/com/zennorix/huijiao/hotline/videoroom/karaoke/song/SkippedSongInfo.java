/*
 * SongInfoHolder subtype with no added state; the type is its only difference.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

import bilin.Push;

public class SkippedSongInfo extends SongInfoHolder {
    public SkippedSongInfo(Push.KaraokeSongInfo karaokeSongInfo) {
        super(karaokeSongInfo);
    }
}
