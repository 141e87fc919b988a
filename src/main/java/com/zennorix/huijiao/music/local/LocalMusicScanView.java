package com.zennorix.huijiao.music.local;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

import java.util.List;

/**
 * 扫描本地音乐的界面
 */

public interface LocalMusicScanView {
    /**
     * 开始扫描(不一定有结果)
     */
    void scanStart();

    /**
     * 进度更新回调
     * @param progress
     */
    void scanProgressUpdate(float progress);

    /**
     * 拿到本地音乐列表（扫描停止）
     * @param list
     */
    void setLocalMusicData(@Nullable List<LocalMusicInfo> list);
}
