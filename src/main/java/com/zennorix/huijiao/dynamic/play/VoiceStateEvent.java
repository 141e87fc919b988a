/*
 * Carries one playback state code, set once in the constructor, that DynamicVoicePlayerManager
 * posts on the event bus.
 */
package com.zennorix.huijiao.dynamic.play;

/**
 * 播放事件
 */
public class VoiceStateEvent {

    // 0 开始播放, 1 停止, 2 播放完成, 3 出错
    private int voiceState;

    public VoiceStateEvent(@PlayVoiceState int voiceState) {
        this.voiceState = voiceState;
    }

    public int getVoiceState() {
        return voiceState;
    }
}
