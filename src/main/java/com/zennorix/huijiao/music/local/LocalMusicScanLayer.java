/*
 * Runs a local music scan behind a progress layer and reports the result to a ScanCallback.
 * Construction creates a LocalMusicScanPresenterImpl attached to this layer and starts scanning at
 * once. The presenter calls back scanStart, scanProgressUpdate and setLocalMusicData. A scanning
 * flag lets the activity's button toggle between stop and rescan, and release stops any scan and
 * detaches the presenter.
 */
package com.zennorix.huijiao.music.local;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.music.BaseViewHolder;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.support.widget.CirclePrecentProgressBar;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 扫描本地音乐
 */

public class LocalMusicScanLayer extends BaseViewHolder implements LocalMusicScanView {

    private LocalMusicScanPresenter presenter;

    /**
     * True from startScan until stopScan or the arrival of results.
     */
    private boolean scanning;
    private View scanLayout;
    private CirclePrecentProgressBar progressBar;
    private TextView scanningText;
    private ScanCallback callback;

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public LocalMusicScanLayer(View rootView) {
        super(rootView);
        init();
    }

    @Override
    protected void initViews(View rootView) {
        scanLayout = rootView.findViewById(R.id.local_music_scan_ll);
        progressBar = (CirclePrecentProgressBar) rootView.findViewById(R.id.local_music_pb);
        scanningText = (TextView) rootView.findViewById(R.id.local_music_scanning_text);
    }

    public interface ScanCallback {
        void loadCallback(@Nullable List<LocalMusicInfo> musicList);
    }

    @Override
    public void release() {
        stopScan();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void scanStart() {
        scanLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void scanProgressUpdate(float progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void setLocalMusicData(@Nullable List<LocalMusicInfo> list) {
        LogUtils.i("music-ScanLocalMusicModule", "setLocalMusicData:" +
                (CollectionUtil.empty(list) ? "null" : list.size()));

        // Cleared before the callback so the activity sees the scan as finished when it updates
        // its button.
        scanning = false;
        // 通知Activity扫描完成
        if (callback != null) {
            callback.loadCallback(list);
        }
    }

    public void stopScan() {
        if (presenter != null) {
            // The flag is cleared only when a presenter exists.
            scanning = false;
            presenter.stopScanLocalMusic();
        }
    }

    public void startScan() {
        // Uses progressBar and scanLayout, so initViews must have bound them before init runs.
        progressBar.startScan();

        if (presenter != null) {
            scanning = true;
            presenter.startScanLocalMusic(new WeakReference<Context>(scanLayout.getContext()));
        }
    }

    public void showScanView() {
        scanLayout.setVisibility(View.VISIBLE);
    }

    public void hideScanView() {
        scanLayout.setVisibility(View.GONE);
    }

    public boolean isScanning() {
        return scanning;
    }

    private void initPresenter() {
        presenter = new LocalMusicScanPresenterImpl();
        presenter.attachView(this);
    }

    private void init() {
        initPresenter();
        // A scan starts as soon as the layer is constructed, not when it is shown.
        startScan();
    }
}
