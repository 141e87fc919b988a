/*
 * Wrapper holding a list of SoundEffectInfo entries, which may be null if it was never set.
 */
package com.zennorix.huijiao.music.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SoundEffectListInfo {

    private List<SoundEffectInfo> soundEffect;

    public List<SoundEffectInfo> getSoundEffect() {
        return soundEffect;
    }

    public void setSoundEffect(List<SoundEffectInfo> soundEffect) {
        this.soundEffect = soundEffect;
    }
}
