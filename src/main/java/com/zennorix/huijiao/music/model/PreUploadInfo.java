/*
 * Result of a pre-upload check for a song: whether the server already has it, a type int and an
 * optional audio record.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

/**
 * 歌曲预上传信息
 */
@Keep
public class PreUploadInfo {

    /**
     * 该歌曲服务器已存在
     */
    public static final int CODE_EXIT = 1;
    /**
     * 该歌曲不存在
     */
    public static final int CODE_NOT_EXIT = 0;

    /**
     * 1 如果存在，0 反之
     */
    private int isExist;
    /**
     * No named values for type are defined in this class.
     */
    private int type;
    /**
     * May be null, so callers must check it before reading the track.
     */
    private @Nullable LocalMusicInfo audio;

    /**
     * Compare with CODE_EXIT (1) or CODE_NOT_EXIT (0).
     */
    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public @Nullable LocalMusicInfo getAudio() {
        return audio;
    }

    public void setAudio(@Nullable LocalMusicInfo audio) {
        this.audio = audio;
    }
}
