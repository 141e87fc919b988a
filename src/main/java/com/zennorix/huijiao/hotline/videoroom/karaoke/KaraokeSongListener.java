package com.zennorix.huijiao.hotline.videoroom.karaoke;

import android.support.annotation.NonNull;

import bilin.Push;

import java.util.List;

/**
 * 播放歌曲的回调。
 */
public interface KaraokeSongListener {
    /**
     * 开始播放歌曲
     */
    void onStartSong(@NonNull Push.KaraokeSongInfo songInfo);

    /**
     * 暂停歌曲
     */
    void onPauseSong(@NonNull Push.KaraokeSongInfo songInfo);

    /**
     * 置顶歌曲
     */
    void onSongSetTop(@NonNull String songName);

    /**
     * 结束点歌
     */
    void onStopSong(@NonNull Push.KaraokeSongInfo songInfo, long operator);

    /**
     * 删除某首歌的时候
     */
    void onDelSong(@NonNull Push.KaraokeSongInfo songInfo);

    /**
     * 添加某首歌的时候
     */
    void onAddSong(@NonNull Push.KaraokeSongInfo songInfo);

    /**
     * 伴奏播放失败， 无法播放的回调。
     */
    void onPlayErr(@NonNull String songName);

    /**
     * 下麦回调
     */
    void onDropMic();

    /**
     * 更新歌曲列表
     */
    void updateSongs(List<Push.KaraokeSongInfo> songInfoList);

}
