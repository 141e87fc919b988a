/*
 * Connects a LocalMusicScanView to a LocalMusicScanner. attachView builds a ProgressTracker around
 * the view and a scanner that reports through it, and scanListener relays start and finish events
 * back to the view. After detachView every reference is null, so start and stop calls and any
 * later scanner events do nothing.
 */
package com.zennorix.huijiao.music.local;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描本地音乐Presenter实现
 *
 */

class LocalMusicScanPresenterImpl implements LocalMusicScanPresenter {
    @Nullable
    private LocalMusicScanView view;
    @Nullable
    private LocalMusicScanner scanner;
    private ProgressTracker scanViewUpdater;

    @Override
    public void onResumeView() {

    }

    @Override
    public void onStopView() {

    }

    @Override
    public void attachView(LocalMusicScanView view) {
        this.view = view;
        scanViewUpdater = new ProgressTracker(view);
        scanner = new LocalMusicScanner(scanViewUpdater);
    }

    @Override
    public void detachView() {
        scanViewUpdater.release();
        scanViewUpdater = null;
        view = null;
        scanner = null;
    }

    @Override
    public void startScanLocalMusic(WeakReference<Context> context) {
        if (scanner != null) {
            // 通知扫描模块开始扫描
            scanner.startScan(context, scanListener);
        }
    }

    @Override
    public void stopScanLocalMusic() {
        if (scanner != null) {
            scanner.stopScan();
        }
    }

    // 获取本地音乐扫描的数据后，回调
    private LocalMusicScanner.ScanListener scanListener = new LocalMusicScanner.ScanListener() {
        @Override
        public void scanFinish(@Nullable List<LocalMusicInfo> musicList) {
            // 通知ViewUpdater 数据解析完毕
            if (scanViewUpdater != null) {
                // The tracker is told to finish before the view gets the data.
                scanViewUpdater.runProgressFinish();
            }

            // 通知View 数据解析完毕
            if (view != null) {
                // The view gets a new ArrayList holding the same LocalMusicInfo objects, so it may
                // keep the list without sharing the scanner's; a null result stays null.
                ArrayList<LocalMusicInfo> musicListCopy = null;
                if (musicList != null) {
                    musicListCopy = new ArrayList<>(musicList);
                }
                view.setLocalMusicData(musicListCopy);
            }
        }

        @Override
        public void scanStart() {
            // 通知View:开始扫描音乐状态
            if (view != null) {
                view.scanStart();
            }
        }
    };
}
