/*
 * Callbacks from presenter to the sound effect screen: the loaded list or a load failure, then
 * per-item download failure, progress and completion.
 */
package com.zennorix.huijiao.music.music_effect;

import com.zennorix.huijiao.music.model.SoundEffectInfo;

import java.util.List;

public interface EffectView {
    void setSoundEffectData(List<SoundEffectInfo> soundEffectDataCache);
    void loadSoundEffectDataFailed(String callDesc);

    void downloadFailed(SoundEffectInfo dataItem, String eMsg);
    void downloadProgress(SoundEffectInfo dataItem);
    void downloadFinish(SoundEffectInfo dataItem);
}
