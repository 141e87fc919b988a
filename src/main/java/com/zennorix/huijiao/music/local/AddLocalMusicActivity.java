/*
 * Scans the device for music files, shows them in a list marked with their upload state, and
 * uploads the one the user taps. onCreate builds the views and creates the scan layer, which
 * starts scanning at once. It also attaches this screen to the shared upload presenter. The scan
 * result arrives in loadCallback and is merged off the main thread with the user's upload records
 * and any uploads in progress, then handed to the adapter. A tap passes a size check and a network
 * check before uploadMusic is called. Upload callbacks then refresh the matching row by id, and
 * onDestroy releases the scan layer and detaches from the presenter.
 */
package com.zennorix.huijiao.music.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.manager.UploadMusicManager;
import com.zennorix.huijiao.music.FailedViewHolder;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.UploadMusicDbInfo;
import com.zennorix.huijiao.music.upload.MusicUploader;
import com.zennorix.huijiao.music.upload.UploadListener;
import com.zennorix.huijiao.music.upload.UploadMusicPresenter;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.NetworkUtil;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.ToastUtils;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加本地音乐
 */

public class AddLocalMusicActivity extends BaseActivity implements UploadListener, LocalMusicScanLayer.ScanCallback {

    private final static String TAG = "music-AddLocalMusicActivity";

    private View scanButtonContainer;
    private TextView scanButton;
    private RecyclerView recyclerView;
    private LocalMusicScanLayer scanView;
    private FailedViewHolder emptyView;
    private LocalMusicListAdapter adapter;
    /**
     * Shared UploadMusicPresenter singleton, set in attachUploadManager during onCreate; it takes
     * upload requests and calls back into uploadFailed, uploadProgress and uploadFinish.
     */
    private MusicUploader uploadManager;
    /**
     * Created on the first tap of the title action and reused afterwards; onDestroy dismisses it
     * if it is still showing.
     */
    private CloudUploadDialog cloudUploadDialog;

    private LocalMusicListAdapter.ItemCallback itemClickListener = new LocalMusicListAdapter.ItemCallback() {
        @Override
        public void onCallback(LocalMusicInfo musicInfo) {
            // The event is reported before any check, so refused taps are counted too.
            StatisticsReporter.reportTimesEvent(StatisticsReporter.code10230004, null);
            // Files of 15 MiB or more are refused: 1024 * 1024 * 15 = 15,728,640 bytes, so a
            // 15,728,639-byte file goes on and a 15,728,640-byte file stops here.
            if (musicInfo.getSize() >= 1024 * 1024 * 15) {
                // The toast only appears while the screen is in front; the refusal happens either
                // way.
                if (isForeground())
                ToastUtils.showToast(R.string.local_music_upload_max_tips);
                return;
            } else {
                if (!NetworkUtil.isNetworkOn()) {
                    if (isForeground())
                        ToastUtils.showToast(getResources().getString(R.string.toast_net_discontent));
                    return;
                }
                if (uploadManager != null) {
                    uploadManager.uploadMusic(musicInfo);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_music);

        // Order matters: initViews creates the adapter and scan button that loadCallback later
        // uses. Only then does initScanView build the scan layer, whose constructor already starts
        // scanning.
        setupTitle();
        initViews();
        initScanView();
        attachUploadManager();
        // Only sets the visible state; the scan itself was started inside initScanView.
        startScanOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing an open dialog here keeps it from outliving the activity window it is
        // attached to.
        if (cloudUploadDialog != null && cloudUploadDialog.isShowing()) {
            cloudUploadDialog.dismiss();
        }

        // view相关的需要释放掉
        releaseViews();
        // Unregisters from the singleton presenter so no upload callback reaches this screen after
        // it is destroyed.
        detachUploadManager();
    }

    @Override
    public void loadCallback(@Nullable List<LocalMusicInfo> musicList) {
        LogUtils.d(TAG, "loadCallback:" + (CollectionUtil.empty(musicList) ? "null" : musicList.size()));
        // Any finished scan, empty or not, leaves the button offering a rescan, matching the
        // scanning flag the layer has just cleared.
        scanButton.setText(getResources().getString(R.string.scan_retry_tips));
        // A null or empty result shows the no-data view and leaves the adapter's previous data
        // untouched.
        if (CollectionUtil.empty(musicList)) {
            showNoDataState();
        } else {
            final List<LocalMusicInfo> musicListData = musicList;
            // Upload records are read on a worker thread and states are written onto the scanned
            // objects there. The finished list reaches the adapter only after being posted back to
            // the main thread.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Records of uploads already finished for the current user, matched below
                    // against every scanned file.
                    ArrayList<UploadMusicDbInfo> uploadMusicInfos = UploadMusicManager.getInstance().getUploadMusicData(UserIdProvider.getMyUserIdInt());
                    LogUtils.d(TAG, "uploadMusicInfos size:" + (CollectionUtil.empty(uploadMusicInfos) ? "is null" : uploadMusicInfos.size()));
                    final List<LocalMusicInfo> resultList = new ArrayList<LocalMusicInfo>();
                    // With no records, states are not reset; only files the presenter is currently
                    // uploading are changed, to state 1 with their live progress.
                    if (CollectionUtil.empty(uploadMusicInfos)) {
                        for (LocalMusicInfo musicInfo : musicListData) {
                            LocalMusicInfo uploadingMusicInfo = UploadMusicPresenter.getInstance().getUploadingDataById(musicInfo.getId());
                            if (uploadingMusicInfo != null) {
                                // 上传中
                                musicInfo.setState(1);
                                musicInfo.setProgress(uploadingMusicInfo.getProgress());
                            }
                            resultList.add(musicInfo);
                        }
                    } else {
                        for (LocalMusicInfo musicInfo : musicListData) {
                            // 等待上传
                            musicInfo.setState(0);
                            // A file counts as uploaded only when path, size and title all equal
                            // one record; the same path with a different size stays at state 0.
                            for (UploadMusicDbInfo item : uploadMusicInfos) {
                                if (musicInfo.getLocalPath().equals(item.getLocalPath()) && musicInfo.getSize() == item.getSize() && musicInfo.getTitle().equals(item.getTitle())) {
                                    // 已上传
                                    musicInfo.setState(3);
                                }
                            }

                            // This check runs after the record match, so a file that is both
                            // recorded and in flight ends in state 1 with the presenter's current
                            // progress.
                            LocalMusicInfo uploadingMusicInfo = UploadMusicPresenter.getInstance().getUploadingDataById(musicInfo.getId());
                            if (uploadingMusicInfo != null) {
                                // 上传中
                                musicInfo.setState(1);
                                musicInfo.setProgress(uploadingMusicInfo.getProgress());
                            }
                            resultList.add(musicInfo);
                        }
                    }

                    TaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setData(resultList);
                            showMusicListState();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void uploadFailed(LocalMusicInfo musicInfo, String failedToast) {
        if (isForeground()) {
            ToastUtils.showToast(failedToast);
        }
        updateItemState(musicInfo);
    }

    @Override
    public void uploadProgress(LocalMusicInfo musicInfo) {
        LogUtils.d(TAG, "uploadProgress:" + musicInfo.getProgress());
        updateItemState(musicInfo);
    }

    @Override
    public void uploadFinish(LocalMusicInfo oldMusicInfo, @Nullable LocalMusicInfo newMusicInfo) {
        updateItemState(oldMusicInfo);
    }

    // 设置标题栏
    private void setupTitle() {
        // The title action opens the cloud upload dialog; tapping again while it is visible does
        // nothing.
        setTitleFunction("云上传", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cloudUploadDialog == null) {
                    cloudUploadDialog = new CloudUploadDialog(view.getContext());
                    cloudUploadDialog.setCanceledOnTouchOutside(true);
                }

                if (!cloudUploadDialog.isShowing()) {
                    cloudUploadDialog.show();
                }
            }
        });
        getActionBarView().setBackgroundResource(R.drawable.shape_bottom_line);
    }

    // RecyclerView
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.local_music_rv);
        scanButtonContainer = findViewById(R.id.lm_scan_music_btn_rl);
        scanButton = (TextView) findViewById(R.id.lm_scan_music_btn);

        scanButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles on the layer's scanning flag, which startScan sets and
                // stopScan or a delivered result clears.
                if (scanView.isScanning()) {
                    // 此时正在进行扫描
                    scanView.stopScan();
                    scanButton.setText(getResources().getString(R.string.scan_retry_tips));
                } else {
                    // 当前没有扫描 -> 重新触发扫描
                    scanView.startScan();
                    scanButton.setText(getResources().getString(R.string.scan_stop_tips));
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Lets rows go back to the recycled pool when the RecyclerView is detached from the
        // window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LocalMusicListAdapter(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    // 初始化ScanView
    private void initScanView() {
        // The layer starts scanning as soon as it is constructed; setCallback then routes its
        // result to loadCallback.
        scanView = new LocalMusicScanLayer(getRootView());
        scanView.setCallback(this);

        emptyView = new FailedViewHolder(getRootView());
        initEmptyView();
    }

    private void initEmptyView() {
        emptyView.setColorTips1(R.color.color_9d9d9d);
        emptyView.setColorTips2(R.color.color_9d9d9d);
        emptyView.hideFailedWhale();
        emptyView.setTips1(R.string.my_music_null_tips1);
        emptyView.hideTips2View();
    }

    // 释放所有的view
    private void releaseViews() {
        if (scanView != null) {
            scanView.release();
        }

        if (emptyView != null) {
            emptyView.release();
        }
    }

    private void attachUploadManager() {
        // The presenter is process-wide; registering as both view and listener ties it to this
        // activity until detachUploadManager.
        uploadManager = UploadMusicPresenter.getInstance();
        uploadManager.attachView(this);
        uploadManager.addUploadMusicListener(this);
    }

    private void detachUploadManager() {
        uploadManager.removeUploadMusicListener(this);
        uploadManager.detachView();
    }

    // 显示扫描中状态
    private void startScanOnCreate() {
        showScanningState();     // 显示ScanView
        // The scan is already running, so the button must offer to stop it.
        scanButton.setText("停止扫描"); // 因为此时正在进行扫描，所以显示"停止扫描"
    }

    // 显示无数据状态
    private void showNoDataState() {
        scanView.hideScanView();
        recyclerView.setVisibility(View.GONE);
        emptyView.showNoDataView();
    }

    // 显示正在扫描状态
    private void showScanningState() {
        // Each state method sets all three areas, so switching states never leaves two of them
        // visible.
        scanView.showScanView();
        recyclerView.setVisibility(View.GONE);
        emptyView.hideNoDataView();
    }

    // 显示音乐列表状态
    private void showMusicListState() {
        recyclerView.setVisibility(View.VISIBLE);
        scanView.hideScanView();
        emptyView.hideNoDataView();
    }

    // 更新Item状态
    private void updateItemState(LocalMusicInfo musicInfo) {
        // Finds the row by id instead of trusting the callback object's position. It copies state
        // and progress into the adapter's own instance, then rebinds that one row; with no data
        // there is nothing to update.
        List<LocalMusicInfo> musicList = adapter.getData();
        if (CollectionUtil.empty(musicList)) {
            return;
        }
        int pos = 0;
        int size = musicList.size();
        long id = musicInfo.getId();
        for (int i = 0; i < size; i++) {
            LocalMusicInfo info = musicList.get(i);
            if (info == null) {
                continue;
            }
            // Stops at the first matching id; for example id 42 found at index 5 sets pos to 5 and
            // only row 5 is rebound.
            if (info.getId() == id) {
                info.setState(musicInfo.getState());
                info.setProgress(musicInfo.getProgress());
                pos = i;
                break;
            }
        }
        adapter.notifyItemChanged(pos);
    }
}
