package com.zennorix.huijiao.music.player;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//播放，暂停，继续播放，播放结束, 播放状态
@IntDef({MusicPlayerManager.MUSIC_STATUS_PLAY_STARTED, MusicPlayerManager.MUSIC_STATUS_PLAY_PAUSED,
        MusicPlayerManager.MUSIC_STATUS_PLAY_RESUMED, MusicPlayerManager.MUSIC_STATUS_PLAY_FINISHED,
        MusicPlayerManager.MUSIC_STATUS_PLAY_ERROR})
@Retention(RetentionPolicy.SOURCE)
public @interface PlayMusicState {
}
