/*
 * Serves the search screen. It runs keyword searches through the music API, marks each result with
 * its download state on a worker thread, and hands the list back on the main thread. It also
 * starts song downloads and relays the downloader's failure, progress and finish callbacks to the
 * screen. attachView builds the downloader and registers this object with it. detachView undoes
 * that and clears both the view and the downloader, so callbacks after detach are dropped and
 * downloadMusic needs an attached presenter.
 */
package com.zennorix.huijiao.music.server.search;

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
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.FileUtils;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.List;

/**
 * @Description 搜索歌曲页面
 */

public class SearchMusicPresenterImpl implements DownloadDataListener, SearchMusicPresenter {
    private static final String TAG = "SearchMusicPresenterImp";
    /**
     * Null when detached; each callback checks it before forwarding.
     */
    @Nullable
    private SearchMusicView view;
    /**
     * Volatile because the worker in loadDownloadState reads it while detachView may clear it from
     * the main thread; the worker copies it to a local before use.
     */
    private volatile DownloadDataView downloader;
    private MusicResourceDir musicServer;

    @Override
    public void attachView(SearchMusicView view) {
        this.view = view;
        musicServer = new MusicResourceDir();
        downloader = new DownloadDataPresenter(musicServer);
        // Registered both as a listener and as the downloader's view; detachView removes both
        // registrations.
        downloader.addDownloadDataListener(this);
        downloader.attachView(this);
    }

    @Override
    public void detachView() {
        this.view = null;
        downloader.removeDownloadDataListener(this);
        downloader.detachView();
        downloader = null;
    }

    @Override
    public void downloadDataFailed(MusicDownloadItem musicDownloadItem, String errorInfo) {
        // Only LocalMusicInfo items are forwarded, and only while a view is attached; other
        // download items are ignored here.
        if (view == null) {
            return;
        }
        if (musicDownloadItem instanceof LocalMusicInfo) {
            view.downloadFailed((LocalMusicInfo) musicDownloadItem, errorInfo);
        }
    }

    @Override
    public void downloadDataProgress(MusicDownloadItem musicDownloadItem) {
        if (view == null) {
            return;
        }
        if (musicDownloadItem instanceof LocalMusicInfo) {
            view.downloadProgress((LocalMusicInfo) musicDownloadItem);
        }
    }

    @Override
    public void downloadDataFinish(MusicDownloadItem musicDownloadItem) {
        if (view == null) {
            return;
        }
        if (musicDownloadItem instanceof LocalMusicInfo) {
            view.downloadFinish((LocalMusicInfo) musicDownloadItem);
        }
    }

    @Override
    public void searchKey(@NonNull String key) {
        AppLogUtil.d(TAG, "searchKey key:" + key);
        // On success the response is unwrapped and its audio list annotated before the screen sees
        // it. On failure the error goes straight to the view if one is still attached.
        MusicApi.searchHotMusicListData(new ResultCallback(LiveMusicListInfo.class) {
            @Override
            protected boolean onSuccess(Object data) {
                return handleHotMusicList((LiveMusicListInfo) data);
            }

            protected boolean handleHotMusicList(LiveMusicListInfo data) {
                AppLogUtil.d(TAG, "loadHotMusicListData success:");
                // Captures the view attached at this moment; loadDownloadState later delivers only
                // if that same view is still attached. The response's next sort id is passed as
                // the key argument.
                loadDownloadState(data.getAudioList(), view, data.getNextSortId());
                return false;
            }

            @Override
            protected boolean onFail(String errorInfo) {
                AppLogUtil.d(TAG, "loadHotMusicListData onFail:" + errorInfo);
                if (view != null) {
                    view.searchMusicListDataFail(errorInfo);
                }
                return false;
            }
        }, key);
    }

    @Override
    public void downloadMusic(Context context, LocalMusicInfo musicInfo) {
        ResultCallback resultCallback = new ResultCallback(String.class) {
            @Override
            protected boolean onSuccess(Object data) {
                return handleMusicAdded((String) data);
            }

            protected boolean handleMusicAdded(String data) {
                AppLogUtil.d(TAG, "addMyMusic onSuccess");
                return false;
            }

            @Override
            protected boolean onFail(String errorInfo) {
                AppLogUtil.d(TAG, "addMyMusic onFail");
                return false;
            }
        };
        // The add request and the download start together. The add result is only logged and
        // neither holds back nor cancels the download.
        MusicApi.addMyMusic(resultCallback, musicInfo.getId());

        EventBusHelper.getInstance().post(new MusicSourceEntry(0, musicInfo));

        downloader.downloadBs2File(context, musicInfo);

        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10230003, null);
    }

    /**
     * Sets each result's download state on a TaskExecutor worker, then posts the list to the main
     * thread. For each song it first sets state 0 and the current user id, then takes the state
     * and progress of a download in flight, then sets state 2 and the local path when a saved
     * record for the same id points at an existing file. Example: song 7, still downloading but
     * with a saved record whose file exists, ends at state 2, because the saved record is applied
     * last.
     */
    private void loadDownloadState(@Nullable final List<LocalMusicInfo> musicInfoList
            , final SearchMusicView view, @NonNull final String key) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Saved download records are read for the current user. When there are none, the
                // else branch applies only the first two steps.
                List<DownloadMusicDbInfo> downloadList = MusicDbProvider.getDownloadMusicDbManager()
                        .getDownloadMusicDbData(UserIdProvider.getMyUserIdInt());
                if (!CollectionUtil.empty(downloadList)) {
                    if (!CollectionUtil.empty(musicInfoList)) {
                        for (LocalMusicInfo musicInfo : musicInfoList) {
                            musicInfo.setState(0);
                            musicInfo.setBelongUserId(UserIdProvider.getMyUserIdInt());
                            // Read once into a local, so a concurrent detachView that nulls the
                            // field cannot cause a null dereference between the check and the use.
                            DownloadDataView current = downloader;
                            if (current != null) {
                                MusicDownloadItem musicDownloadItem = current.getDownloadingDataById(musicInfo.getId());
                                if (musicDownloadItem != null) {
                                    musicInfo.setState(musicDownloadItem.getState());
                                    musicInfo.setProgress(musicDownloadItem.getProgress());
                                }
                            }
                            for (DownloadMusicDbInfo downloadMusicDbInfo : downloadList) {
                                if (musicInfo.getId() == downloadMusicDbInfo.getMusicId()) {
                                    // A record whose file no longer exists is ignored, leaving the
                                    // state from the earlier steps.
                                    if (FileUtils.fileExist(downloadMusicDbInfo.getLocalPath())) {
                                        musicInfo.setState(2);
                                        musicInfo.setLocalPath(downloadMusicDbInfo.getLocalPath());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (!CollectionUtil.empty(musicInfoList)) {
                        for (LocalMusicInfo musicInfo : musicInfoList) {
                            musicInfo.setState(0);
                            musicInfo.setBelongUserId(UserIdProvider.getMyUserIdInt());
                            DownloadDataView current = downloader;
                            if (current != null) {
                                MusicDownloadItem musicDownloadItem = current.getDownloadingDataById(musicInfo.getId());
                                if (musicDownloadItem != null) {
                                    musicInfo.setState(musicDownloadItem.getState());
                                    musicInfo.setProgress(musicDownloadItem.getProgress());
                                }
                            }
                        }
                    }
                }
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Delivers only if the view captured when the search succeeded is still
                        // the attached one, so results that land after detach or a re-attach are
                        // dropped. The list is sent as is, even when null or empty.
                        if (view != null && view == SearchMusicPresenterImpl.this.view) {
                            view.searchMusicListData(musicInfoList, key);
                        }
                    }
                });
            }
        });
    }
}
