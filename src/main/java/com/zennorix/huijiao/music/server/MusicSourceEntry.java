/*
 * Pairs a music item with an integer "from" value; both are set at construction and only exposed
 * through getters.
 */
package com.zennorix.huijiao.music.server;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

public class MusicSourceEntry {

    private int from;

    private LocalMusicInfo musicInfo;

    public MusicSourceEntry(int from, LocalMusicInfo musicInfo) {
        this.from = from;
        this.musicInfo = musicInfo;
    }

    public int getFrom() {
        return from;
    }

    public LocalMusicInfo getMusicInfo() {
        return musicInfo;
    }

}
