/*
 * Serializable wrapper holding one AudioLiveItem, giving recently watched rooms their own item
 * type in the list; the reference is fixed at construction and may be null.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;

import java.io.Serializable;

/**
 * 最近组件类
 */
public class RecentWatchInfo implements Serializable {

    private final AudioLiveItem audioLiveItem;

    public RecentWatchInfo(AudioLiveItem audioLiveItem) {
        this.audioLiveItem = audioLiveItem;
    }

    public AudioLiveItem getAudioLiveItem() {
        return audioLiveItem;
    }
}
