/*
 * Shared presenter that ties the user's music list together across the server API, the local
 * download and upload databases, a downloader, and the in-memory MyMusicDataImpl store. A load
 * calls the API. On success a background task merges database and downloader state into the
 * returned items, replaces the store's list, and posts the store's list to every listener on the
 * main thread. A successful delete notifies listeners, removes the entry from the store, and then
 * deletes its database rows in the background. An event-bus subscriber relays MusicSourceEntry
 * events to listeners; an ExitRoomEvent unregisters it and clears the listeners.
 */
package com.zennorix.huijiao.music.server.mymusic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.music.MusicApi;
import com.zennorix.huijiao.music.download.DownloadDataListener;
import com.zennorix.huijiao.music.download.DownloadDataPresenter;
import com.zennorix.huijiao.music.download.DownloadDataView;
import com.zennorix.huijiao.music.local.UploadManagerAccess;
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
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMusicPresenterImpl implements DownloadDataListener, MyMusicPresenter {

    /**
     * A plain list: adding the same view twice means it is notified twice. It is cleared on
     * ExitRoomEvent, so views must add themselves again afterwards.
     */
    private List<MyMusicView> listeners = new ArrayList<>();
    /**
     * Stays 0 until the first successful load, then holds wall-clock milliseconds.
     */
    private long lastLoadTime = 0;
    private MusicResourceDir musicServer;
    private DownloadDataView downloader;
    private static MyMusicPresenter instance = null;

    public static MyMusicPresenter getInstance() {
        synchronized (MyMusicPresenterImpl.class) {
            if (instance == null) {
                instance = new MyMusicPresenterImpl();
            }
        }
        return instance;
    }

    @Nullable
    private MyMusicCallback view;
    /**
     * Null means unregistered; registerEventSubscriber creates and registers a new one only in
     * that case.
     */
    private MusicEventSubscriber eventSubscriber;

    /**
     * The event subscriber is registered here. Once an ExitRoomEvent unregisters it, it is
     * registered again when a view or listener is added or a download starts.
     */
    private MyMusicPresenterImpl() {
        musicServer = new MusicResourceDir();
        // The downloader reports failure, progress and completion back to this presenter, which
        // implements DownloadDataListener.
        downloader = new DownloadDataPresenter(musicServer);
        downloader.addDownloadDataListener(this);
        this.eventSubscriber = new MusicEventSubscriber();
        EventBusHelper.getInstance().regist(eventSubscriber);
    }

    @Override
    public void attachView(MyMusicCallback view) {
        this.view = view;
        registerEventSubscriber();
        // Attaches this presenter to the downloader as its view.
        this.downloader.attachView(this);
    }

    @Override
    public void detachView() {
        this.view = null;
        this.downloader.detachView();
    }

    @Override
    public void addMyMusicDataListener(@NonNull MyMusicView view) {
        registerEventSubscriber();
        listeners.add(view);
    }

    private void registerEventSubscriber() {
        if (eventSubscriber == null) {
            eventSubscriber = new MusicEventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }
    }

    @Override
    public void removeMyMusicDataListner(@NonNull MyMusicView view) {
        listeners.remove(view);
    }

    @Override
    public void downloadDataFailed(MusicDownloadItem musicDownloadItem, String error) {
        // Items that are not LocalMusicInfo are dropped here, as in the progress and finish
        // callbacks.
        if (null != view && musicDownloadItem instanceof LocalMusicInfo) {
            view.downloadFailed((LocalMusicInfo) musicDownloadItem, error);
        }
    }

    @Override
    public void downloadDataProgress(MusicDownloadItem musicDownloadItem) {
        if (null != view && musicDownloadItem instanceof LocalMusicInfo) {
            view.downloadProgress((LocalMusicInfo) musicDownloadItem);
        }
    }

    @Override
    public void downloadDataFinish(final MusicDownloadItem musicDownloadItem) {
        if (musicDownloadItem instanceof LocalMusicInfo) {
            if (null != view) {
                view.downloadFinish((LocalMusicInfo) musicDownloadItem);
            }
        }
    }

    /**
     * 接口请求数据分页传参为上一页的nextSortId作为参数值
     *
     * @param nextSortId 上一页的nextSortId
     */
    @Override
    public void loadMyMusicListData(String nextSortId) {
        AppLogUtil.debug("music-MyMusicPresenterImpl", "loadMyMusicListData nextSortId:" + nextSortId);
        MusicApi.getMyMusicListData(
                new ResultCallback<LiveMusicListInfo>(LiveMusicListInfo.class) {

                    @Override
                    protected boolean onSuccess(LiveMusicListInfo musicListInfo) {
                        AppLogUtil.debug("music-MyMusicPresenterImpl", "loadMyMusicListData onSuccess:");
                        // Every page passes through syncDownloadState, which replaces the store's
                        // list with this page's items. lastLoadTime is set before that background
                        // task finishes.
                        syncDownloadState(musicListInfo.getAudioList(), view, musicListInfo.getNextSortId());
                        lastLoadTime = System.currentTimeMillis();
                        return false;
                    }

                    @Override
                    protected boolean onFail(String message) {
                        AppLogUtil.debug("music-MyMusicPresenterImpl", "loadMyMusicListData onFail:" + message);
                        // Each listener is told about the failure; the store is left untouched.
                        if (!CollectionUtil.empty(listeners)) {
                            for (MyMusicView listener : listeners) {
                                listener.loadMyMusicListDataFail(message);
                            }
                        }
                        return false;
                    }
                }, nextSortId);
    }

    @Override
    public void deleteMyMusicData(final LocalMusicInfo musicInfo) {
        AppLogUtil.debug("music-MyMusicPresenterImpl", "deleteMyMusicData musicId:" + musicInfo.getId());
        MusicApi.deleteMyMusicData(
                new ResultCallback<Object>(Object.class) {

                    @Override
                    protected boolean onSuccess(Object obj) {
                        AppLogUtil.debug("music-MyMusicPresenterImpl", "deleteMyMusicData onSuccess:");
                        // Listeners are notified while the store still holds the entry. The store
                        // removal that follows runs on the callback's thread, and the database
                        // rows are deleted afterwards on a background task.
                        if (!CollectionUtil.empty(listeners)) {
                            for (MyMusicView listener : listeners) {
                                listener.deleteMyMusicSuccess(musicInfo);
                            }
                        }
                        removeLocalMusic(musicInfo);
                        removeDeletedMusic(musicInfo);
                        deleteMusicDb(musicInfo.getId());
                        return false;
                    }

                    @Override
                    protected boolean onFail(String message) {
                        AppLogUtil.debug("music-MyMusicPresenterImpl", "deleteMyMusicData onFail:" + message);
                        if (!CollectionUtil.empty(listeners)) {
                            for (MyMusicView listener : listeners) {
                                listener.delteMyMusicFailed(musicInfo);
                            }
                        }
                        return false;
                    }
                }, musicInfo.getId());
    }

    @Override
    public void downloadMusic(Context context, LocalMusicInfo info) {
        // Re-registers first so this presenter's own subscriber receives the event posted next.
        // Its source value 1 means listeners are notified but the item is not inserted into the
        // store.
        registerEventSubscriber();
        EventBusHelper.getInstance().post(new MusicSourceEntry(1, info));
        downloader.downloadBs2File(context, info);
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10230003, null);
    }

    @Override
    public void deleteMusicDb(final long musicId) {
        AppLogUtil.debug("music-MyMusicPresenterImpl", "deleteMusicDb musicId:" + musicId);
        // Both the download record and the upload record for the current user and this id are
        // deleted on a worker task, so the call returns before they are gone.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MusicDbProvider.getDownloadMusicDbManager().deleteDownloadMusicDbData(UserIdProvider.getMyUserIdInt(), musicId);
                UploadManagerAccess.getUploadDbManager().deleteUploadMusicData(UserIdProvider.getMyUserIdInt(), musicId);
            }
        });
    }

    @Override
    public long getLastLoadDataTime() {
        return lastLoadTime;
    }

    @Override
    public void saveUploadLocalMusicData(@NonNull MusicDownloadItem musicDownloadItem) {
        downloader.saveUploadLocalMusicData(musicDownloadItem);
    }

    /**
     * Each item is first reset to state 0 and tagged with the current user. If the downloader is
     * tracking the item, its state and progress are copied in.
     */
    private void syncDownloadState(@Nullable final List<LocalMusicInfo> musicInfoList, final MyMusicCallback view,@NonNull final String nextSortId) {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                List<DownloadMusicDbInfo> downloadMusicDbInfos = MusicDbProvider.getDownloadMusicDbManager().getDownloadMusicDbData(UserIdProvider.getMyUserIdInt());
                // With no download rows, only the downloader's state is applied. Otherwise any row
                // with the same id whose local file still exists sets the item to state 2 and sets
                // its path, overriding the downloader. Example: id 7 downloading at 40% but with
                // an existing file on record ends as state 2.
                if (CollectionUtil.empty(downloadMusicDbInfos)) {
                    if (!CollectionUtil.empty(musicInfoList)) {
                        for (LocalMusicInfo localMusicInfo : musicInfoList) {
                            localMusicInfo.setState(0);
                            localMusicInfo.setBelongUserId(UserIdProvider.getMyUserIdInt());
                            if (null != downloader) {
                                MusicDownloadItem musicDownloadItem = downloader.getDownloadingDataById(localMusicInfo.getId());
                                if (null != musicDownloadItem) {
                                    localMusicInfo.setState(musicDownloadItem.getState());
                                    localMusicInfo.setProgress(musicDownloadItem.getProgress());
                                }
                            }
                        }
                    }
                } else {
                    if (!CollectionUtil.empty(musicInfoList)) {
                        for (LocalMusicInfo localMusicInfo : musicInfoList) {
                            localMusicInfo.setState(0);
                            localMusicInfo.setBelongUserId(UserIdProvider.getMyUserIdInt());
                            if (null != downloader) {
                                MusicDownloadItem musicDownloadItem = downloader.getDownloadingDataById(localMusicInfo.getId());
                                if (null != musicDownloadItem) {
                                    localMusicInfo.setState(musicDownloadItem.getState());
                                    localMusicInfo.setProgress(musicDownloadItem.getProgress());
                                }
                            }
                            // 已下载且本地文件存在的歌曲标记为已下载
                            for (DownloadMusicDbInfo downloadMusicDbInfo : downloadMusicDbInfos) {
                                if (localMusicInfo.getId() == downloadMusicDbInfo.getMusicId() && FileUtils.fileExist(downloadMusicDbInfo.getLocalPath())) {
                                    localMusicInfo.setState(2);
                                    localMusicInfo.setLocalPath(downloadMusicDbInfo.getLocalPath());
                                }
                            }
                        }
                    }
                }

                // Runs on the worker thread; a null list leaves the store empty.
                saveMyMusicDatas(musicInfoList);
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.empty(listeners)) {
                            for (MyMusicView listener : listeners) {
                                // Listeners get the store's live list object, not the page list
                                // passed in.
                                listener.setMyMusicListData(MyMusicDataImpl.getInstance().getMyMusicData(),nextSortId);
                            }
                        }
                    }
                });
            }
        });
    }

    private void saveMyMusicDatas(List<LocalMusicInfo> musicInfoList) {
        MyMusicDataImpl.getInstance().addMyMusicDatas(musicInfoList);
    }

    private void removeLocalMusic(LocalMusicInfo info) {
        MyMusicDataImpl.getInstance().removeMyMusicData(info);
    }

    private void addLocalMusic(LocalMusicInfo info) {
        // Inserts at the front of the store; the insert is skipped when the id is already present.
        MyMusicDataImpl.getInstance().addMyMusicData(info, 0);
    }

    private void removeDeletedMusic(LocalMusicInfo info) {
        MyMusicDataImpl.getInstance().removeMyMusicData(info);
    }

    public class MusicEventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicDownload(final MusicSourceEntry entry) {
            // The handler already runs on the main thread; the listener loop and the store insert
            // are wrapped in a further main-thread task.
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtil.empty(listeners)) {
                        for (MyMusicView listener : listeners) {
                            listener.onReceiveMusicDownloadEvent(entry);
                        }
                    }

                    // Only entries with source 0 are added to the store; downloadMusic posts
                    // source 1.
                    if (entry.getFrom() == 0) {
                        addLocalMusic(entry.getMusicInfo());
                    }

                }
            });
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ExitRoomEvent event) {
            AppLogUtil.info("music-MyMusicPresenterImpl", "onHandleEvent ExitRoomEvent, exit room");
            // The null check makes a repeated ExitRoomEvent do nothing.
            if (eventSubscriber != null) {
                EventBusHelper.getInstance().unregist(eventSubscriber);
                eventSubscriber = null;
                listeners.clear();
            }
        }
    }
}
