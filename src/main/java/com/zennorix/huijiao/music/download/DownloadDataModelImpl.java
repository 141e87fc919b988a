/*
 * Process-wide singleton that starts remote downloads through Bs2UploadManager, tracks in-flight
 * items in a map keyed by id, and passes progress, completion and failure on to registered
 * listeners. When a download completes, the file goes to a BaseDownloadResource to be saved. Its
 * callback then removes the item from the map, writes local music and karaoke song records to the
 * database on a background task, and notifies listeners. The map is guarded by lock, while the
 * listener list is a copy-on-write list that is looped over without locking. Exit-room and logout
 * events clear both the map and the listeners.
 */
package com.zennorix.huijiao.music.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.login.LogoutEvent;
import com.zennorix.huijiao.music.karaoke_search_music.model.DownloadKaraokeSongDbInfo;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeSong;
import com.zennorix.huijiao.music.model.DownloadMusicDbInfo;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.model.MusicDownloadItem;
import com.zennorix.huijiao.music.model.SoundEffectInfo;
import com.zennorix.huijiao.music.server.MusicDbProvider;
import com.zennorix.huijiao.upload.Bs2UploadManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.yy.yycloud.bs2.download.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：下载资源
 */

public class DownloadDataModelImpl implements DownloadDataModel {
    private static final String TAG = "DownloadDataModelImpl";

    /**
     * volatile lets the unsynchronized null check in getInstance see a fully built instance once
     * another thread has published it.
     */
    private volatile static DownloadDataModelImpl instance;
    private final Object lock = new Object();
    /**
     * Only addDownloading, removeDownloading and clearAll change this map, each under lock;
     * readers take lock as well, and getDownloadDataList hands out a copy.
     */
    private volatile Map<Long, MusicDownloadItem> downloadingMap = new HashMap<>();
    /**
     * Copy-on-write lets the listener loops run while listeners are added or removed, for example
     * when a listener removes itself inside a callback, without a ConcurrentModificationException.
     */
    private volatile List<DownloadDataListener> listeners = new CopyOnWriteArrayList<>();


    private DownloadDataModelImpl() {
    }

    public static DownloadDataModel getInstance(){
        if(instance == null) {
            synchronized (DownloadDataModelImpl.class) {
                if(instance == null) {
                    instance = new DownloadDataModelImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void downloadBs2File(@NonNull final WeakReference<Context> contextWeakReference, @NonNull final MusicDownloadItem item,
                                @NonNull final BaseDownloadResource resource) {
        // The event subscriber is registered on the first download and kept afterward;
        // saveUploadLocalMusicData never registers it.
        if(eventSubscriber == null) {
            eventSubscriber = new EventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }

        final String bs2Url = item.getBs2Url();
        // Both guard checks report failure to listeners without touching the map, so an item
        // rejected here never appears in getDownloadDataList or getDownloadDataStateById.
        if(CollectionUtil.empty(bs2Url)) {   //重要保护
            if(!CollectionUtil.empty(listeners)) {
                for(DownloadDataListener listener : listeners) {
                    listener.downloadDataFailed(item , "bs2Url is null");
                }
            }
            return;
        }

        Context context = contextWeakReference.get();
        if(context == null) {
            if(!CollectionUtil.empty(listeners)) {
                for(DownloadDataListener listener : listeners) {
                    listener.downloadDataFailed(item , "downloadBs2File context is null");
                }
            }
            return;
        }

        // The item is tracked before the request starts, so state queries can find it right away,
        // before any progress arrives.
        addDownloading(item);

        Bs2UploadManager.getInstance().downloadFromBs2(contextWeakReference, bs2Url, new DownloadTask.DownloadListener() {
            @Override
            public void onProcess(DownloadTask task, float process, long downloaded, long total) {
                AppLogUtil.debug(TAG, "downloadBs2File onProcess percent:" + process);
                item.setState(1);
                // process is scaled by 100 before it is stored, so a reported 0.42 becomes 42.0;
                // listeners get the same item object each time and read its current progress from
                // it.
                item.setProgress(process * 100f);
                if(!CollectionUtil.empty(listeners)) {
                    for(DownloadDataListener listener : listeners) {
                        listener.downloadDataProgress(item);
                    }
                }
            }

            @Override
            public void onStart(DownloadTask task) {
                AppLogUtil.debug(TAG, "downloadBs2File onStart");
                item.setState(1);
                item.setProgress(0.0f);
                if(!CollectionUtil.empty(listeners)) {
                    for(DownloadDataListener listener : listeners) {
                        listener.downloadDataProgress(item);
                    }
                }
            }

            @Override
            public void onComplete(DownloadTask task, String filtPath) {
                AppLogUtil.debug(TAG, "downloadBs2File onComplete filt_path:" + filtPath);
                // Progress stops at 99 here and reaches 100 only once saveBs2FileResource finishes
                // copying; no listener event is sent for this step, and the item stays in the map
                // until resultCallback removes it.
                item.setProgress(99.0f);
                resource.saveBs2FileResource(item, filtPath, resultCallback);
            }

            @Override
            public void onError(DownloadTask task, int errorCode) {
                AppLogUtil.debug(TAG, "downloadBs2File onError error_code:" + errorCode);
                item.setState(-1);
                item.setProgress(0.0f);
                // On a network error the item leaves the map at once, so getDownloadDataStateById
                // returns 0 for it, not -1, even though the item object itself now holds -1.
                removeDownloading(item);
                if(!CollectionUtil.empty(listeners)) {
                    for(DownloadDataListener listener : listeners) {
                        listener.downloadDataFailed(item , "downloadBs2File error_code:" + errorCode);
                    }
                }
            }
        });
    }


    @Override
    public void addDownloadDataListener(@NonNull DownloadDataListener dataListener) {
        // The contains check keeps one registration per listener instance, so adding the same
        // listener twice still gives one callback per event.
        if(!listeners.contains(dataListener)) {
            listeners.add(dataListener);
        }
    }

    @Override
    public void removeDownloadDataListener(@NonNull DownloadDataListener dataListener) {
        if(listeners.contains(dataListener)) {
            listeners.remove(dataListener);
        }
    }

    @Override
    public int getDownloadDataStateById(long musicId) {
        return getDownloadState(musicId);
    }

    @Override
    public @Nullable List<MusicDownloadItem> getDownloadDataList() {
        synchronized (lock) {
            // A new list is returned, so callers can loop over it while downloads are added or
            // removed.
            return new ArrayList<>(downloadingMap.values());
        }
    }

    @Override
    public @Nullable MusicDownloadItem getDownloadingDataById(long musicId){
        synchronized (lock) {
            return downloadingMap.get(musicId);
        }
    }


    @Override
    public void saveUploadLocalMusicData(@NonNull final MusicDownloadItem item, @NonNull BaseDownloadResource resource) {
        // No download happens here: the item's own local path is the source, so the file is copied
        // into the resource directory and the source is kept; the item is never put in the map, so
        // the removal in resultCallback finds nothing.
        resource.saveBs2FileResource(item,item.getLocalPath(),resultCallback);
    }


    private BaseDownloadResource.DownloadResultCallback resultCallback = new BaseDownloadResource.DownloadResultCallback() {
        @Override
        public void onSaveSuccess(final MusicDownloadItem item) {
            // BaseDownloadResource posts this callback to the main thread. The item leaves the map
            // before any database work, so a state query made during the database write already
            // returns 0.
            removeDownloading(item);

            // Sound effects need no database record, so listeners are told at once; an item of any
            // type other than the three checked here is removed from the map and no listener is
            // notified.
            if (item instanceof SoundEffectInfo) {  //下载音效
                if(!CollectionUtil.empty(listeners)) {
                    for(DownloadDataListener listener : listeners) {
                        listener.downloadDataFinish(item);
                    }
                }
            } else if (item instanceof LocalMusicInfo) {    //保存本地音乐到db
                AppLogUtil.debug(TAG, "onSaveSuccess save to db");
                // The database write runs on a background task, and listeners are then notified
                // back on the main thread, so downloadDataFinish comes only after the record is
                // stored.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        LocalMusicInfo info = (LocalMusicInfo) item;
                        //音乐缓存到db
                        DownloadMusicDbInfo dbInfo = new DownloadMusicDbInfo();
                        dbInfo.setMusicId(info.getId());
                        dbInfo.setBelongUserId(info.getBelongUserId());
                        dbInfo.setMd5(info.getMd5());
                        dbInfo.setBs2Url(info.getBs2Url());
                        dbInfo.setLocalPath(info.getLocalPath());
                        dbInfo.setTitle(info.getTitle());
                        dbInfo.setSize(info.getSize());
                        MusicDbProvider.getDownloadMusicDbManager().saveDownloadMusicDbData(dbInfo);

                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!CollectionUtil.empty(listeners)) {
                                    for(DownloadDataListener listener : listeners) {
                                        listener.downloadDataFinish(item);
                                    }
                                }
                            }
                        });
                    }
                });
            } else if (item instanceof KaraokeSong) {   //存储K歌歌曲资源
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        KaraokeSong info = (KaraokeSong) item;
                        //缓存K歌歌曲到db
                        DownloadKaraokeSongDbInfo dbInfo = new DownloadKaraokeSongDbInfo();
                        // The song id is narrowed to int to fit the karaoke record, and the user
                        // id is narrowed the same way for the delete below.
                        dbInfo.setMusicId((int) info.getId());
                        dbInfo.setBelongUserId(info.getBelongUserId());
                        dbInfo.setMd5(info.getPkgMd5());
                        dbInfo.setBs2Url(info.getBs2Url());
                        dbInfo.setLocalPath(info.getLocalPath());
                        dbInfo.setName(info.getName());
                        dbInfo.setArtist(info.getArtist());
                        dbInfo.setDuration(info.getDuration());
                        dbInfo.setUploadBy(info.getUploadBy());
                        dbInfo.setPkgLen(info.getPkgLen());
                        // Deleting before saving makes this branch replace any earlier record for
                        // this user and song id itself, rather than relying on the save call to do
                        // so.
                        MusicDbProvider.getDownloadKaraokeSongDbManager().deleteDownloadKaraokeSongDbData((int)dbInfo.getBelongUserId(), dbInfo.getMusicId());
                        MusicDbProvider.getDownloadKaraokeSongDbManager().saveDownloadKaraokeSongDbData(dbInfo);

                        TaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!CollectionUtil.empty(listeners)) {
                                    for(DownloadDataListener listener : listeners) {
                                        listener.downloadDataFinish(item);
                                    }
                                }
                            }
                        });
                    }
                });
            }

        }

        @Override
        public void onSaveFailed(final MusicDownloadItem item , String reason) {
            // A failed save also drops the item from the map, so calling downloadBs2File again
            // with the same id tracks it afresh.
            removeDownloading(item);
            if(!CollectionUtil.empty(listeners)) {
                for(DownloadDataListener listener : listeners) {
                    listener.downloadDataFailed(item , reason);
                }
            }
        }
    };

    private void addDownloading(MusicDownloadItem info){
        synchronized (lock) {
            long id = info.getId();
            MusicDownloadItem existItem = downloadingMap.get(id);
            // First registration wins: while an item with this id is in the map, a later item with
            // the same id is not stored, although its download still starts.
            if (existItem != null) {
                return;
            }
            downloadingMap.put(id, info);
        }
    }

    private void removeDownloading(MusicDownloadItem info) {
        synchronized (lock) {
            long id = info.getId();
            MusicDownloadItem existItem = downloadingMap.get(id);
            // Removal is by id alone, so whatever item holds this id is dropped, even if it is a
            // different object from info.
            if (existItem != null) {
                downloadingMap.remove(id);
            }
        }
    }

    private int getDownloadState(long musicId) {
        MusicDownloadItem musicDownloadItem;
        synchronized (lock) {
            musicDownloadItem = downloadingMap.get(musicId);

            // The result is the tracked item's state, which is 1 during transfer, 2 after saving
            // or -1 after a failed save, or 0 when the id is not tracked.
            if (musicDownloadItem != null && musicDownloadItem.getId() == musicId) {
                return musicDownloadItem.getState();
            }
            return 0;
        }
    }

    //清除所有缓存信息
    private void clearAll() {
        synchronized (lock) {
            downloadingMap.clear();
        }
        // Listeners are cleared as well, so a view that still needs download events must register
        // again after an exit-room or logout event; the event subscriber itself stays registered.
        listeners.clear();
    }

    private EventSubscriber eventSubscriber;
    public class EventSubscriber {
        /**
         * Both handlers run on the main thread and wipe every tracked download and listener.
         * Downloads already running are not stopped, and their later callbacks still update their
         * items and reach any listener registered after the clear.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onExitRoomEvent(ExitRoomEvent exitRoomEvent){
            AppLogUtil.debug(TAG, "DownloadDataModelImpl onExitRoomEvent");
            clearAll();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(LogoutEvent event) {
            AppLogUtil.debug(TAG, "DownloadDataModelImpl logoutEvent");
            clearAll();
        }
    }
}
