/*
 * Carries one sound effect playback status, using MusicPlayerManager's status constants, together
 * with the effect it concerns, as posted by SoundEffectPlayerManager.
 */
package com.zennorix.huijiao.music.player;

import com.zennorix.huijiao.music.model.SoundEffectInfo;

public class SoundEffectEvent {

    private int state;
    SoundEffectInfo info;

    public SoundEffectEvent(int state, SoundEffectInfo info) {
        this.state = state;
        this.info = info;
    }

    public int getSoundEffectState() {
        return state;
    }

    public SoundEffectInfo getSoundEffectInfo() {
        return info;
    }

}
