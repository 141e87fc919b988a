package com.zennorix.huijiao.music.local;

import android.content.Context;

import com.zennorix.huijiao.base.LifecyclePresenter;

import java.lang.ref.WeakReference;

/**
 * 对应扫描本地音乐
 */

public interface LocalMusicScanPresenter extends LifecyclePresenter<LocalMusicScanView> {
    /**
     * 触发扫描
     */
    void startScanLocalMusic(WeakReference<Context> context);

    /**
     * 停止扫描
     */
    void stopScanLocalMusic();
}
