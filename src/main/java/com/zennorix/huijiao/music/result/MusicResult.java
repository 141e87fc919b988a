/*
 * Pairs a success flag with local music info; both are set in the constructor and only read
 * afterwards through the two getters.
 */
package com.zennorix.huijiao.music.result;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

public class MusicResult {

    private boolean success;
    private LocalMusicInfo musicInfo;

    public MusicResult(boolean success, LocalMusicInfo musicInfo) {
        this.success = success;
        this.musicInfo = musicInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public LocalMusicInfo getLocalMusicInfo() {
        return musicInfo;
    }

}
