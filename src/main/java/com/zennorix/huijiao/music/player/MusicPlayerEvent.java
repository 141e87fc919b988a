/*
 * Immutable message that MusicPlayerManager posts on the EventBus after each player callback. It
 * pairs the new status constant with the track that was current at that moment, which may be null.
 */
package com.zennorix.huijiao.music.player;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

public class MusicPlayerEvent {
    private int musicState;
    @Nullable
    private LocalMusicInfo currentMusic;

    public MusicPlayerEvent(int musicState, @Nullable LocalMusicInfo currentMusic) {
        this.musicState = musicState;
        this.currentMusic = currentMusic;
    }

    public int getMusicState() {
        return musicState;
    }

    @Nullable
    public LocalMusicInfo getCurrentMusic() {
        return currentMusic;
    }

}
