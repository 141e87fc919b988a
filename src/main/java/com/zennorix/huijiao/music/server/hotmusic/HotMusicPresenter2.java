/*
 * Loads the hot-music list from the server, marks each song with its download state, and forwards
 * download events to an attached HotMusicView. attachView builds a download presenter and
 * registers this object as its listener and view, and detachView undoes that. Download callbacks
 * are passed on only while a view is attached. A fetched list goes to applyDownloadStates, which
 * merges stored and in-progress download state on a TaskExecutor thread and then delivers the list
 * on the main thread. downloadMusic uses the download presenter, so it must be called between
 * attachView and detachView.
 */
package com.zennorix.huijiao.music.server.hotmusic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.music.MusicApi;
import com.zennorix.huijiao.music.download.DownloadDataListener;
import com.zennorix.huijiao.music.download.DownloadDataPresenter;
import com.zennorix.huijiao.music.download.DownloadDataView;
import com.zennorix.huijiao.music.model.DownloadMusicDbInfo;
import com.zennorix.huijiao.music.model.LiveMusicListInfo;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.music.server.MusicDbProvider;
import com.zennorix.huijiao.music.server.MusicResourceDir;
import com.zennorix.huijiao.music.server.MusicSourceEntry;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.List;

public class HotMusicPresenter2 implements DownloadDataListener, HotMusicPresenter {
    private static final String TAG = "ServiceMusicPresenter2";

    /**
     * Set by attachView and cleared by detachView. Every callback checks it for null, and
     * applyDownloadStates compares against it to drop deliveries for a view that is no longer
     * attached.
     */
    @Nullable
    private HotMusicView view;
    private MusicResourceDir musicRepository;
    /**
     * Created on each attachView and set to null in detachView, so the background task in
     * applyDownloadStates reads it into a local before use.
     */
    private DownloadDataView downloadManager;

    public HotMusicPresenter2() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachView(HotMusicView view) {
        this.view = view;
        // Each attach gets a fresh repository and download presenter; nothing from an earlier
        // attach is reused.
        musicRepository = new MusicResourceDir();
        downloadManager = new DownloadDataPresenter(musicRepository);
        downloadManager.addDownloadDataListener(this);
        downloadManager.attachView(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachView() {
        view = null;
        // The listener is removed before the manager is detached and dropped, the reverse of the
        // order in attachView.
        downloadManager.removeDownloadDataListener(this);
        downloadManager.detachView();
        downloadManager = null;
    }

    /**
     * 下载失败
     */
    @Override
    public void downloadDataFailed(MusicDownloadItem downloadItem, String error) {
        // Only LocalMusicInfo items reach the view, because HotMusicView's download callbacks take
        // that type; any other item is ignored. The same rule applies to progress and finish.
        if (view != null && downloadItem instanceof LocalMusicInfo) {
            view.downloadFailed((LocalMusicInfo) downloadItem, error);
        }
    }

    @Override
    public void downloadDataProgress(MusicDownloadItem downloadItem) {
        if (view != null && downloadItem instanceof LocalMusicInfo) {
            view.downloadProgress((LocalMusicInfo) downloadItem);
        }
    }

    @Override
    public void downloadDataFinish(MusicDownloadItem downloadItem) {
        if (view != null && downloadItem instanceof LocalMusicInfo) {
            view.downloadFinish((LocalMusicInfo) downloadItem);
        }
    }

    /**
     * 加载热门歌曲，异步回调
     */
    @Override
    public void loadHotMusicListData(String nextSortId) {
        AppLogUtil.debug(TAG, "loadHotMusicListData nextSortId:" + nextSortId);
        // The success path does no state work itself and hands the list to applyDownloadStates,
        // which does the database read on a TaskExecutor thread.
        ResultCallback<LiveMusicListInfo> musicListCallback = new ResultCallback<LiveMusicListInfo>(LiveMusicListInfo.class) {
            @Override
            protected boolean onSuccess(LiveMusicListInfo result) {
                return handleMusicList(result);
            }

            protected boolean handleMusicList(LiveMusicListInfo result) {
                AppLogUtil.debug(TAG, "loadHotMusicListData success:");
                // The view is read when the response arrives and passed in. The background task
                // delivers to it only if it is still the attached view.
                applyDownloadStates(result.getAudioList(), view, result.getNextSortId());
                return false;
            }

            @Override
            protected boolean onFail(String reason) {
                AppLogUtil.debug(TAG, "loadHotMusicListData onFail:");
                // A failure goes straight to the view if one is attached; nothing is retried here.
                if (view != null) {
                    view.loadHotMusicListDataFail(reason);
                }
                return false;
            }
        };
        MusicApi.getHotMusicListData(musicListCallback, nextSortId);
    }

    @Override
    public void downloadMusic(Context context, LocalMusicInfo bilinMusicInfo) {
        // add to my music information
        final ResultCallback<String> addMyMusicCallback = new ResultCallback<String>(String.class) {

            @Override
            protected boolean onSuccess(String result) {
                return handleAddResult(result);
            }

            protected boolean handleAddResult(String result) {
                AppLogUtil.debug(TAG, "addMyMusic onSuccess");
                return false;
            }

            @Override
            protected boolean onFail(String reason) {
                AppLogUtil.debug(TAG, "addMyMusic onFail");
                return false;
            }
        };
        // These steps are independent and none waits for another: a server request to add the song
        // to my music (whose result is only logged), a MusicSourceEntry with from 0 posted on the
        // event bus, and the file download. A failed add does not stop the download.
        MusicApi.addMyMusic(addMyMusicCallback, bilinMusicInfo.getId());
        EventBusHelper.getInstance().post(new MusicSourceEntry(0, bilinMusicInfo));

        // download music from BS2
        downloadManager.downloadBs2File(context, bilinMusicInfo);
        // Counts one use of this action in the statistics report.
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10230003, null);
    }

    /**
     * Changes the list items in place, then delivers the same list object together with
     * nextSortId. A null or empty musicList is delivered unchanged.
     */
    private void applyDownloadStates(@Nullable List<LocalMusicInfo> musicList, final HotMusicView view,
                                     final @NonNull String nextSortId) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the current user's stored download records once per call.
                List<DownloadMusicDbInfo> dbInfos = MusicDbProvider
                        .getDownloadMusicDbManager()
                        .getDownloadMusicDbData(UserConfig2.getMyUserIdInt());

                // Both branches reset each item to state 0, set its owner to the current user, and
                // copy state and progress from any active download with the same id. Only the
                // second branch also checks the stored records.
                if (CollectionUtil.empty(dbInfos)) {
                    if (!CollectionUtil.empty(musicList)) {
                        for (LocalMusicInfo musicInfo : musicList) {
                            musicInfo.setState(0);
                            musicInfo.setBelongUserId(UserConfig2.getMyUserIdInt());

                            // Read once because the presenter may be detached while this task is
                            // still running.
                            DownloadDataView manager = downloadManager;
                            if (manager != null) {
                                MusicDownloadItem downloadingTask = manager.
                                        getDownloadingDataById(musicInfo.getId());
                                if (downloadingTask != null) {
                                    musicInfo.setState(downloadingTask.getState());
                                    musicInfo.setProgress(downloadingTask.getProgress());
                                }
                            }
                        }
                    }
                } else {
                    if (!CollectionUtil.empty(musicList)) {
                        for (LocalMusicInfo musicInfo : musicList) {
                            musicInfo.setState(0);
                            musicInfo.setBelongUserId(UserConfig2.getMyUserIdInt());

                            DownloadDataView manager = downloadManager;
                            if (manager != null) {
                                MusicDownloadItem downloadingTask = manager
                                        .getDownloadingDataById(musicInfo.getId());
                                if (downloadingTask != null) {
                                    musicInfo.setState(downloadingTask.getState());
                                    musicInfo.setProgress(downloadingTask.getProgress());
                                }
                            }
                            // Runs after the active-download step, so a stored record whose file
                            // exists wins. Example: id 7 is active with progress 40 and has a
                            // stored row whose file exists, so it ends in state 2 with that path
                            // and progress still 40. If the file is missing, the active state
                            // stays.
                            for (DownloadMusicDbInfo downloadMusicDb : dbInfos) {
                                if (musicInfo.getId() == downloadMusicDb.getMusicId()) {
                                    if (FileUtils.fileExist(downloadMusicDb.getLocalPath())) {
                                        musicInfo.setState(2);
                                        musicInfo.setLocalPath(downloadMusicDb.getLocalPath());
                                    }
                                }
                            }
                        }
                    }
                }
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // This identity check against the field drops the list if the presenter
                        // was detached, or attached to a different view, while the task ran.
                        if (view != null && view == HotMusicPresenter2.this.view) {
                            view.setHotMusicListData(musicList, nextSortId);
                        }
                    }
                });
            }
        });
    }
}
