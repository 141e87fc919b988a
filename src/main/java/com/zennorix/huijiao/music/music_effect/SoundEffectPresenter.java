/*
 * Presenter contract for EffectView: fetch the sound effect list, and start downloading one
 * effect's file.
 */
package com.zennorix.huijiao.music.music_effect;

import android.content.Context;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.music.model.SoundEffectInfo;

public interface SoundEffectPresenter extends Presenter<EffectView> {
    void loadSoundEffectData();
    void downSoundEffect(Context context, SoundEffectInfo soundEffectInfo);
}
