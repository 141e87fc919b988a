/*
 * Server report of music playback, holding a status int and the id of the user who is playing;
 * toString prints both fields.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;

/**
 * 音乐播放状态及播放用户
 */
@Keep
public class MusicStatusFromServerInfo{

    /**
     * No named status values are defined here; the int is kept exactly as received.
     */
    private int status;
    //正在播放音乐的用户
    private int playUserId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlayUserId() {
        return playUserId;
    }

    public void setPlayUserId(int playUserId) {
        this.playUserId = playUserId;
    }

    @Override
    public String toString() {
        return "MusicStatusFromServerInfo{" +
                "status=" + status +
                ", playUserId=" + playUserId +
                '}';
    }
}
