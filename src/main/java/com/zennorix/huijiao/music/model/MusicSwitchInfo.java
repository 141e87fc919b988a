/*
 * Holds a single music on/off flag, which is 1 for TYPE_OPEN and 0 for TYPE_CLOSE.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;

/**
 * 音乐开关消息
 */
@Keep
public class MusicSwitchInfo {
    /**
     * 1代表开, 0代表关
     */
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_CLOSE = 0;

    /**
     *  音乐开关状态
     * @see #TYPE_OPEN
     * @see #TYPE_CLOSE
     */
    private int musicSwitch;

    public int getMusicSwitch() {
        return musicSwitch;
    }

    public void setMusicSwitch(int musicSwitch) {
        this.musicSwitch = musicSwitch;
    }

    /**
     * Returns Object's class-name-and-hash text, so musicSwitch does not appear in it.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
