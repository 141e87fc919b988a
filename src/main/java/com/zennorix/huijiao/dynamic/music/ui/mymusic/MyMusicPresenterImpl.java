/*
 * Keeps the signed-in user's "my music" list in step with the server, the local download and
 * upload databases and any active downloads, and passes the results to UI listeners. A single
 * instance made by getInstance() owns a DownloadDataPresenter. That presenter's progress, finish
 * and failure callbacks come back through the DownloadDataListener methods and go to the one
 * attached MyMusicServerListener. Server pages from loadMyMusicListData are merged with download
 * state on a TaskExecutor thread, stored in MyMusicDataImpl, then pushed on the main thread to
 * every registered MyMusicView. An inner EventBus subscriber relays download events, and on
 * ExitRoomEvent it drops all listeners until attachView, addMyMusicDataListener or downloadMusic
 * registers it again.
 */
package com.zennorix.huijiao.dynamic.music.ui.mymusic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.music.MusicApi;
import com.zennorix.huijiao.music.local.UploadManagerAccess;
import com.zennorix.huijiao.music.model.DownloadMusicDbInfo;
import com.zennorix.huijiao.music.model.LiveMusicListInfo;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.music.download.DownloadDataListener;
import com.zennorix.huijiao.music.download.DownloadDataPresenter;
import com.zennorix.huijiao.music.download.DownloadDataView;
import com.zennorix.huijiao.music.server.MusicDbProvider;
import com.zennorix.huijiao.music.server.MusicResourceDir;
import com.zennorix.huijiao.music.server.MusicSourceEntry;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.IOUtils;
import com.zennorix.huijiao.utils.StatisticsReporter;
import com.zennorix.huijiao.utils.UserIdProvider;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMusicPresenterImpl implements MyMusicPresenter, DownloadDataListener {

    private static final String TAG = "music-MyMusicPresenterImpl";

    /**
     * Assigned only in getInstance() and then returned to every caller.
     */
    private static MyMusicPresenter instance;

    /**
     * 我的音乐数据监听
     */
    private List<MyMusicView> dataListeners = new ArrayList<MyMusicView>();
    /**
     * The one screen that gets download callbacks. It is null after detachView(), and while it is
     * null the three DownloadDataListener methods drop their events.
     */
    @Nullable
    private MyMusicServerListener view;
    /**
     * 网络下载管理
     */
    private DownloadDataView downloadManager;
    /**
     * Null after an ExitRoomEvent. registerEventSubscriber() checks it, so a subscriber that is
     * still set is not registered a second time.
     */
    private MusicEventSubscriber eventSubscriber;
    /**
     * Wall-clock time of the last successful list load, 0 until one succeeds. It is stamped as
     * soon as the merge is queued, so it can come before the listeners' update.
     */
    private long lastLoadTime = 0L;

    /**
     * Handed to the DownloadDataPresenter built in the constructor.
     */
    private MusicResourceDir musicServer = new MusicResourceDir();

    /**
     * Private so the only instance comes from getInstance(). The event subscriber is registered
     * here, and again by registerEventSubscriber() after an exit room event removed it.
     */
    private MyMusicPresenterImpl() {
        // Because this is wired in the constructor, a download started through downloadMusic
        // already reports to the listener methods below.
        downloadManager = new DownloadDataPresenter(musicServer);
        downloadManager.addDownloadDataListener(this);
        //注册事件
        eventSubscriber = new MusicEventSubscriber();
        EventBusHelper.getInstance().regist(eventSubscriber);
    }

    public static MyMusicPresenter getInstance() {
        // Creation happens under the class lock, so concurrent first calls make one instance and
        // register one event subscriber.
        synchronized (MyMusicPresenterImpl.class) {
            if (instance == null) {
                synchronized (MyMusicPresenterImpl.class) {
                    instance = new MyMusicPresenterImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void attachView(MyMusicServerListener view) {
        // Registers the event subscriber again if an exit room event removed it while no view was
        // attached.
        registerEventSubscriber();
        this.view = view;
        // The download presenter is given this object, not the view, so its callbacks pass through
        // the filters below before reaching the view.
        downloadManager.attachView(this);
    }

    @Override
    public void detachView() {
        // Download callbacks are dropped from here until the next attachView. Registered
        // MyMusicView listeners are kept.
        this.view = null;
        downloadManager.detachView();
    }

    @Override
    public void addMyMusicDataListener(@NonNull MyMusicView listener) {
        registerEventSubscriber();
        // ArrayList accepts duplicates, so adding the same listener twice makes it receive each
        // notification twice.
        dataListeners.add(listener);
    }

    private void registerEventSubscriber() {
        if (eventSubscriber == null) {
            eventSubscriber = new MusicEventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }
    }

    @Override
    public void removeMyMusicDataListner(@NonNull MyMusicView listener) {
        // Removes one occurrence. Removing a listener that is not in the list does nothing.
        dataListeners.remove(listener);
    }

    //==========DownloadDataListener=====begin

    @Override
    public void downloadDataFailed(MusicDownloadItem musicDownloadItem, String errorMsg) {
        // Only LocalMusicInfo items are forwarded. Other MusicDownloadItem types, and events that
        // arrive while no view is attached, are dropped.
        if (view != null && musicDownloadItem instanceof LocalMusicInfo) {
            view.downloadFailed((LocalMusicInfo) musicDownloadItem, errorMsg);
        }
    }

    @Override
    public void downloadDataProgress(MusicDownloadItem musicDownloadItem) {
        if (view != null && musicDownloadItem instanceof LocalMusicInfo) {
            view.downloadProgress((LocalMusicInfo) musicDownloadItem);
        }
    }

    @Override
    public void downloadDataFinish(MusicDownloadItem musicDownloadItem) {
        if (musicDownloadItem instanceof LocalMusicInfo && view != null) {
            view.downloadFinish((LocalMusicInfo) musicDownloadItem);
        }
    }

    //==========DownloadDataListener=====end

    @Override
    public void loadMyMusicListData(String nextSortId) {
        AppLogUtil.d(TAG, "loadMyMusicListData nextSortId:" + nextSortId);
        // nextSortId picks the page to request. The response's own next sort id is later handed to
        // listeners together with the merged list.
        MusicApi.getMyMusicListData(new ResultCallback<LiveMusicListInfo>(LiveMusicListInfo.class) {
            @Override
            protected boolean onSuccess(LiveMusicListInfo liveMusicListInfo) {
                AppLogUtil.d(TAG, "loadMyMusicListData onSuccess:");
                // The merge runs on a background thread, so listeners are told later from
                // refreshMusicState, not here.
                refreshMusicState(liveMusicListInfo.getAudioList(), view
                        , liveMusicListInfo.getNextSortId());
                lastLoadTime = System.currentTimeMillis();
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                AppLogUtil.d(TAG, "loadMyMusicListData onFail:" + s);
                // On failure only the MyMusicView listeners hear of it; the attached server
                // listener is not told.
                if (!CollectionUtil.empty(dataListeners)) {
                    for (MyMusicView myMusicView : dataListeners) {
                        myMusicView.loadMyMusicListDataFail(s);
                    }
                }
                return false;
            }
        }, nextSortId);
    }

    @Override
    public void deleteMyMusicData(final LocalMusicInfo musicInfo) {
        AppLogUtil.d(TAG, "deleteMyMusicData musicId:" + musicInfo.getId());
        MusicApi.deleteMyMusicData(new ResultCallback<Object>(Object.class) {
            @Override
            protected boolean onSuccess(Object o) {
                AppLogUtil.d(TAG, "deleteMyMusicData onSuccess:");
                // Listeners are told before the item leaves the shared list and before its
                // database rows are deleted, so during their callbacks MyMusicDataImpl still holds
                // it.
                if (!CollectionUtil.empty(dataListeners)) {
                    //通知其他界面，删除
                    for (MyMusicView myMusicView : dataListeners) {
                        myMusicView.deleteMyMusicSuccess(musicInfo);
                    }
                }
                //从我的音乐列表中删除
                removeFromMyMusicList(musicInfo);
                removeFromMyMusic(musicInfo);
                //从下载、上传数据库删除
                deleteMusicDb(musicInfo.getId());
                return false;
            }

            @Override
            protected boolean onFail(String s) {
                AppLogUtil.d(TAG, "deleteMyMusicData onFail:" + s);
                if (!CollectionUtil.empty(dataListeners)) {
                    for (MyMusicView myMusicView : dataListeners) {
                        // Each listener gets the item whose deletion failed. The shared list and
                        // the databases are left as they were.
                        myMusicView.delteMyMusicFailed(musicInfo);
                    }
                }
                return false;
            }
        }, musicInfo.getId());
    }

    @Override
    public void downloadMusic(Context context, LocalMusicInfo musicInfo) {
        registerEventSubscriber();
        // Posts a download event with from value 1 before starting. The subscriber forwards every
        // event to listeners but adds the track to my music only when from is 0, so a download
        // started here does not add it.
        EventBusHelper.getInstance().post(new MusicSourceEntry(1, musicInfo));
        // Progress, finish and failure for this download come back through the
        // DownloadDataListener methods above.
        downloadManager.downloadBs2File(context, musicInfo);
        StatisticsReporter.reportTimesEvent(StatisticsReporter.code10230003, null);
    }

    @Override
    public void deleteMusicDb(final long musicId) {
        AppLogUtil.d(TAG, "deleteMusicDb musicId:" + musicId);
        // Both deletes run off the calling thread for the current user id. No callback reports
        // when they finish.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MusicDbProvider.getDownloadMusicDbManager().deleteDownloadMusicDbData(UserIdProvider.getMyUserIdInt()
                        , musicId);
                UploadManagerAccess.getUploadDbManager().deleteUploadMusicData(UserIdProvider.getMyUserIdInt()
                        , musicId);
            }
        });
    }

    @Override
    public long getLastLoadDataTime() {
        return lastLoadTime;
    }

    @Override
    public void saveUploadLocalMusicData(@NonNull MusicDownloadItem musicInfo) {
        // Delegates to the download presenter; this class keeps no copy of the item.
        downloadManager.saveUploadLocalMusicData(musicInfo);
    }

    /**
     * 更新音乐显示状态
     */
    private void refreshMusicState(@Nullable final List<LocalMusicInfo> netDatas
            , final MyMusicServerListener serverListener, @NonNull final String nextSortId) {
        // All database reads and file checks run on a TaskExecutor thread. Only the final listener
        // notification goes to the main thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int userId = UserIdProvider.getMyUserIdInt();

                List<DownloadMusicDbInfo> downloadDbInfos = MusicDbProvider.getDownloadMusicDbManager()
                        .getDownloadMusicDbData(userId);
                // Both branches set each server item to state 0 and the current user, then copy
                // state and progress from any active download with the same id. Only when download
                // records exist are the items also matched against the files on disk.
                if (!CollectionUtil.empty(downloadDbInfos)) {//有下载记录
                    if (!CollectionUtil.empty(netDatas)) {
                        for (LocalMusicInfo netData : netDatas) {
                            //下载状态-默认
                            netData.setState(0);
                            netData.setBelongUserId(UserIdProvider.getMyUserIdInt());
                            //网络下载状态
                            if (downloadManager != null) {
                                MusicDownloadItem data = downloadManager.getDownloadingDataById(netData.getId());
                                if (data != null) {
                                    netData.setState(data.getState());
                                    netData.setProgress(data.getProgress());
                                }
                            }
                            //已经下载到本地
                            for (DownloadMusicDbInfo dbInfo : downloadDbInfos) {
                                // The record check runs after the active-download copy, so a file
                                // on disk wins. An item with id 5 that the download presenter
                                // holds at state 1 and progress 40, and whose record points at an
                                // existing file, ends at state 2 with that path. A record whose
                                // file is gone leaves the earlier state.
                                if (netData.getId() == dbInfo.getMusicId()) {
                                    if (IOUtils.fileExist(dbInfo.getLocalPath())) {
                                        netData.setState(2);
                                        netData.setLocalPath(dbInfo.getLocalPath());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A null or empty page skips the loops but is still passed to addMyMusicDatas,
                    // and it still triggers the listener update.
                    if (!CollectionUtil.empty(netDatas)) {
                        for (LocalMusicInfo netData : netDatas) {
                            //下载状态-默认
                            netData.setState(0);
                            netData.setBelongUserId(UserIdProvider.getMyUserIdInt());
                            //网络下载状态
                            if (downloadManager != null) {
                                MusicDownloadItem data = downloadManager.getDownloadingDataById(netData.getId());
                                if (data != null) {
                                    netData.setState(data.getState());
                                    netData.setProgress(data.getProgress());
                                }
                            }
                        }
                    }
                }

                //添加到音乐列表
                addToMyMusicList(netDatas);

                //显示到界面
                TaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CollectionUtil.empty(dataListeners)) {
                            //通知界面新增音乐列表
                            for (MyMusicView myMusicView : dataListeners) {
                                // Each listener gets the whole list held by MyMusicDataImpl, not
                                // just the page just loaded, together with this page's next sort
                                // id.
                                myMusicView.setMyMusicListData(
                                        MyMusicDataImpl.getInstance().getMyMusicData()
                                        , nextSortId);
                            }
                        }
                    }
                });
            }
        });

    }

    private void addToMyMusicList(List<LocalMusicInfo> netData) {
        MyMusicDataImpl.getInstance().addMyMusicDatas(netData);
    }

    private void removeFromMyMusicList(LocalMusicInfo musicInfo) {
        MyMusicDataImpl.getInstance().removeMyMusicData(musicInfo);
    }

    private void addToMyMusic(LocalMusicInfo musicInfo) {
        MyMusicDataImpl.getInstance().addMyMusicData(musicInfo, 0);
    }

    private void removeFromMyMusic(LocalMusicInfo musicInfo) {
        MyMusicDataImpl.getInstance().removeMyMusicData(musicInfo);
    }

    //====================事件相关==begin

    public class MusicEventSubscriber {
        /**
         * 音乐下载事件
         * MainThread
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMusicDownload(final MusicSourceEntry event) {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!CollectionUtil.empty(dataListeners)) {
                        for (MyMusicView myMusicView : dataListeners) {
                            myMusicView.onReceiveMusicDownloadEvent(event);
                        }
                    }
                    //处理下载
                    if (event.getFrom() == 0) {
                        addToMyMusic(event.getMusicInfo());
                    }
                }
            });

        }

        /**
         * 退出房间事件
         * MainThread
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHandleEvent(ExitRoomEvent event) {
            // After the first exit event the subscriber is removed and all listeners are dropped.
            // The null check makes repeat events do nothing. The singleton is kept, and the
            // subscriber is registered again on the next attach, listener add or download.
            AppLogUtil.i(TAG, "onHandleEvent ExitRoomEvent, exit room");
            if (eventSubscriber != null) {
                EventBusHelper.getInstance().unregist(eventSubscriber);
                eventSubscriber = null;
                dataListeners.clear();
            }
        }

    }

    //====================事件相关==end
}
