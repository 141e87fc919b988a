/*
 * Pairs a song with a long operation id, taken from lastOptId at construction and replaceable
 * through setOptId.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke.song;

import bilin.Push;

public class SongOperation extends SongInfoHolder {
    private long optId;
    public SongOperation(Push.KaraokeSongInfo karaokeSongInfo, long lastOptId) {
        super(karaokeSongInfo);
        optId = lastOptId;
    }

    public long getOptId() {
        return optId;
    }

    public void setOptId(long optId) {
        this.optId = optId;
    }
}
