/*
 * Keeps the user's "my music" list in memory as one shared instance, with every change made under
 * a private lock. The presenter replaces the whole list after each load through addMyMusicDatas,
 * and the first such call registers an event subscriber. An exit-room or logout event then clears
 * the list and unregisters that subscriber, so the next replacement registers it again. Lookups
 * match entries by id. getNextMusicData walks forward from a given index, skips entries whose
 * state is not 2, and returns null once it passes the end.
 */
package com.zennorix.huijiao.music.server.mymusic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.hotline.eventbus.ExitRoomEvent;
import com.zennorix.huijiao.login.LogoutEvent;
import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMusicDataImpl implements MyMusicDataStore {

    /**
     * Created lazily inside getInstance while holding the class lock, so concurrent first calls
     * still get one instance.
     */
    private static MyMusicDataStore instance = null;

    /**
     * The reference is never reassigned; only the contents change, and those changes happen under
     * lock. getMyMusicData hands out this same list object.
     */
    private volatile List<LocalMusicInfo> musicDataList = new ArrayList<>();
    /**
     * Scratch position for getNextMusicData and advanceIndex; it is written only while lock is
     * held.
     */
    private int currentIndex;
    private final Object lock = new Object();
    private boolean loaded = false;
    private int selectedIndex = -1;

    public static MyMusicDataStore getInstance() {
        synchronized (MyMusicDataImpl.class) {
            if (instance == null) {
                instance = new MyMusicDataImpl();
            }
        }
        return instance;
    }

    /**
     * Null whenever no subscriber is registered; it is set in addMyMusicDatas and cleared in
     * release.
     */
    private EventSubscriber eventSubscriber;

    public class EventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onExitRoomEvent(ExitRoomEvent event) {
            AppLogUtil.debug("music-MyMusicDataImpl", "MusicPlayerManager onExitRoomEvent");
            release();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(LogoutEvent logoutEvent) {
            AppLogUtil.debug("music-MyMusicDataImpl", "logoutEvent");
            release();
        }
    }

    @Override
    public void addMyMusicDatas(@Nullable List<LocalMusicInfo> musicDataList) {
        // Clearing first makes this a full replacement, so a null or empty argument leaves the
        // list empty. addAll copies the elements into the existing list, so the caller's list is
        // not shared.
        synchronized (lock) {
            this.musicDataList.clear();
            if (!CollectionUtil.empty(musicDataList)) {
                this.musicDataList.addAll(musicDataList);
            }
        }
        // Registers on the first call after construction or after release(); later calls skip
        // this.
        if (eventSubscriber == null) {
            eventSubscriber = new EventSubscriber();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }
    }

    @Override
    public void addMyMusicData(@NonNull LocalMusicInfo localMusicInfo, int index) {
        // An entry whose id is already present is ignored. index must be between 0 and size, or
        // List.add throws; with 3 entries, 0 to 3 are valid. The presenter always passes 0.
        synchronized (lock) {
            long musicId = localMusicInfo.getId();
            boolean exist = false;
            if (!CollectionUtil.empty(musicDataList)) {
                for (LocalMusicInfo info : musicDataList) {
                    if (info.getId() == musicId) {
                        exist = true;
                        break;
                    }
                }
            }
            if (!exist) {
                musicDataList.add(index, localMusicInfo);
            }
        }
    }

    @Override
    @Nullable
    public List<LocalMusicInfo> getMyMusicData() {
        return musicDataList;
    }

    @Override
    public void removeMyMusicData(@NonNull LocalMusicInfo localMusicInfo) {
        synchronized (lock) {
            if (!CollectionUtil.empty(musicDataList)) {
                for (LocalMusicInfo musicInfo : musicDataList) {
                    if (musicInfo.getId() == localMusicInfo.getId()) {
                        // The break right after remove stops the for-each before its iterator
                        // advances again, which avoids a ConcurrentModificationException. Only the
                        // first entry with that id is removed.
                        musicDataList.remove(musicInfo);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getIndexByMusicData(@NonNull LocalMusicInfo localMusicInfo) {
        synchronized (lock) {
            if (!CollectionUtil.empty(musicDataList)) {
                int size = musicDataList.size();
                LocalMusicInfo musicInfo;
                long musicId = localMusicInfo.getId();
                for (int i = 0; i < size; i++) {
                    musicInfo = musicDataList.get(i);
                    if (musicInfo.getId() == musicId) {
                        AppLogUtil.debug("music-MyMusicDataImpl", "myMusicList musicId:" + musicId + ";i:" + i);
                        return i;
                    }
                }
            } else {
                AppLogUtil.debug("music-MyMusicDataImpl", "myMusicList is null");
            }
            // A miss or an empty list returns 0, the same value as a match at the first position.
            return 0;
        }
    }

    @Override
    @Nullable
    public Pair<LocalMusicInfo, Integer> getNextMusicData(int currentIndex) {
        synchronized (lock) {
            this.currentIndex = currentIndex;
            if (advanceIndex(1)) {
                LocalMusicInfo musicInfo = musicDataList.get(this.currentIndex);
                if (musicInfo.getState() == 2) {
                    return new Pair<>(musicInfo, this.currentIndex);
                } else {
                    // 查找下一首可以播放的
                    return getNextMusicData(this.currentIndex);
                }
            } else {
                return null;
            }
        }
    }

    /**
     * The caller must hold lock. A negative result is clamped to 0: -1 + 1 stays 0, and -5 + 1
     * becomes 0. Any result at or past the end returns false and leaves currentIndex unchanged.
     */
    private boolean advanceIndex(int offset) {
        int numberOfSongs = musicDataList.size();
        if (numberOfSongs == 0) {
            return false;
        }
        int newIndex = currentIndex + offset;
        if (newIndex < 0) {
            newIndex = 0;
        }
        if (newIndex >= musicDataList.size()) {
            return false;
        }
        currentIndex = newIndex;
        return true;
    }

    @Override
    @Nullable
    public LocalMusicInfo getMusicDataById(long musicId) {
        // Reads the list without taking lock.
        if (!CollectionUtil.empty(musicDataList)) {
            for (LocalMusicInfo localMusicInfo : musicDataList) {
                if (localMusicInfo.getId() == musicId) {
                    return localMusicInfo;
                }
            }
        }
        return null;
    }

    /**
     * Runs on the main thread from either subscriber event. The list is cleared under lock, and
     * the subscriber is dropped so that the next addMyMusicDatas registers a fresh one.
     */
    private void release() {
        synchronized (lock) {
            musicDataList.clear();
        }
        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
            eventSubscriber = null;
        }
    }
}
