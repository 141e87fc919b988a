/*
 * Holds one shared, lock-guarded list of the user's music items and supports bulk replace, insert
 * or remove by id, and lookups. The first bulk fill registers an event handler. An exit-room or
 * logout event then clears the list and unregisters the handler, so the next fill registers again.
 * getNextMusicData searches recursively from an index, wrapping to 0, and keeps its search state
 * in two fields that every exit path resets.
 */
package com.zennorix.huijiao.dynamic.music.ui.mymusic;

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

public class MyMusicDataImpl implements MyMusicData {
    /**
     * Mutated only under lock; getMyMusicData returns this same object, not a copy.
     */
    private volatile List<LocalMusicInfo> myMusicList = new ArrayList<>();
    private final Object lock = new Object();

    /**
     * Search state for getNextMusicData: breakLoop marks the step that has come back to
     * enterLoopIndex, the start index, which is -1 between searches.
     */
    private boolean breakLoop = false;
    private int enterLoopIndex = -1;

    /**
     * Non-null exactly while registered on the event bus; see addMyMusicDatas and reset.
     */
    private MyMusicDataEventHandler eventSubscriber;

    private static MyMusicData instance = null;

    public static MyMusicData getInstance() {
        synchronized (MyMusicDataImpl.class) {
            if (instance == null) {
                synchronized (MyMusicDataImpl.class) {
                    instance = new MyMusicDataImpl();
                }
            }
        }
        return instance;
    }


    /**
     * Replaces the contents: it clears first, so null or empty input leaves the list empty. The
     * handler is registered only if none is registered yet.
     */
    @Override
    public void addMyMusicDatas(@Nullable List<LocalMusicInfo> musicInfoList) {
        synchronized (lock) {

            myMusicList.clear();
            if (!CollectionUtil.empty(musicInfoList)) {
                myMusicList.addAll(musicInfoList);
            }
        }

        if (eventSubscriber == null) {
            eventSubscriber = new MyMusicDataEventHandler();
            EventBusHelper.getInstance().regist(eventSubscriber);
        }
    }

    /**
     * Skips the insert when an item with the same id already exists; position must lie in 0..size
     * or ArrayList.add throws.
     */
    @Override
    public void addMyMusicData(@NonNull LocalMusicInfo musicInfo, int position) {
        synchronized (lock) {

            boolean contains = false;
            long musicId = musicInfo.getId();
            if (!CollectionUtil.empty(myMusicList)) {
                for (LocalMusicInfo localMusicInfo : myMusicList) {
                    if (localMusicInfo.getId() == musicId) {
                        contains = true;
                        break;
                    }
                }
            }
            if (!contains) {
                myMusicList.add(position, musicInfo);
            }
        }
    }

    @Nullable
    @Override
    public List<LocalMusicInfo> getMyMusicData() {
        return myMusicList;
    }

    /**
     * The break right after remove keeps the for-each iterator from throwing
     * ConcurrentModificationException on its next step.
     */
    @Override
    public void removeMyMusicData(@NonNull LocalMusicInfo musicInfo) {
        synchronized (lock) {
            if (!CollectionUtil.empty(myMusicList)) {
                for (LocalMusicInfo localMusicInfo : myMusicList) {
                    if (localMusicInfo.getId() == musicInfo.getId()) {
                        myMusicList.remove(localMusicInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns 0 both for a match at position 0 and for no match at all.
     */
    @Override
    public int getIndexByMusicData(@NonNull LocalMusicInfo musicInfo) {
        synchronized (lock) {
            int index = 0;
            long musicId = musicInfo.getId();
            if (!CollectionUtil.empty(myMusicList)) {
                int size = myMusicList.size();
                for (int i = 0; i < size; i++) {
                    LocalMusicInfo localMusicInfo = myMusicList.get(i);
                    if (localMusicInfo.getId() == musicId) {
                        AppLogUtil.d("music-MyMusicDataImpl", "myMusicList musicId:" + musicId + ";i:" + i);
                        index = i;
                        break;
                    }
                }
            } else {
                AppLogUtil.d("music-MyMusicDataImpl", "myMusicList is null");
            }
            return index;
        }
    }

    /**
     * Returns the first item in state 2 after index, wrapping to 0, together with its position, or
     * null. The outermost call records the start, clamped to the last index; when the next slot
     * equals it, breakLoop makes that slot the last one checked. Example: size 3, index 1, nothing
     * in state 2: it checks 2, then 0, then 1, and returns null. The start item is therefore
     * checked last.
     */
    @Nullable
    @Override
    public Pair<LocalMusicInfo, Integer> getNextMusicData(final int index) {
        Pair<LocalMusicInfo, Integer> nextLocalMusic = null;
        int realIndex = 0;
        if (!CollectionUtil.empty(myMusicList)) {
            int size = myMusicList.size();
            int maxIndex = size - 1;

            if (enterLoopIndex == -1) {
                enterLoopIndex = Math.min(index, maxIndex);
            }

            int nextIndex = 0;
            if (index < maxIndex) {
                nextIndex = index + 1;
            }

            realIndex = nextIndex;

            // 绕回起始位置时结束查找
            if (enterLoopIndex == nextIndex) {
                breakLoop = true;
            }

            AppLogUtil.d("music-MyMusicDataImpl", "myMusicList size :" + size + "; enterLoopIndex: " + enterLoopIndex + ";realIndex:" + realIndex + "; breakLoop:" + breakLoop);

            // A null slot ends the whole search with null instead of being skipped.
            LocalMusicInfo localMusicInfo = myMusicList.get(nextIndex);
            if (localMusicInfo == null) {
                AppLogUtil.i("music-MyMusicDataImpl", "getNextMusicData error currentLocalMusic is null --- 2");
                enterLoopIndex = -1;
                breakLoop = false;
                return nextLocalMusic;
            }

            // 已下载
            if (localMusicInfo.getState() == 2) {
                enterLoopIndex = -1;
                breakLoop = false;
                return new Pair<LocalMusicInfo, Integer>(localMusicInfo, realIndex);
            }

            if (!breakLoop) {
                return getNextMusicData(nextIndex);
            }
        }

        // Reached on an empty list or after a full lap; the state is cleared so the next call
        // starts a fresh search.
        enterLoopIndex = -1;
        breakLoop = false;

        AppLogUtil.d("music-MyMusicDataImpl", "getNextMusicData last enterLoopIndex:" + enterLoopIndex);

        return nextLocalMusic;
    }

    /**
     * Returns the stored object itself, so a caller's setState changes the shared list item.
     */
    @Nullable
    @Override
    public LocalMusicInfo getMusicDataById(long musicId) {
        if (!CollectionUtil.empty(myMusicList)) {
            for (LocalMusicInfo localMusicInfo : myMusicList) {
                if (localMusicInfo.getId() == musicId) {
                    return localMusicInfo;
                }
            }
        }
        return null;
    }


    /**
     * Undoes the registration made by addMyMusicDatas and clears the list.
     */
    private void reset() {
        synchronized (lock) {
            myMusicList.clear();
        }

        if (eventSubscriber != null) {
            EventBusHelper.getInstance().unregist(eventSubscriber);
            eventSubscriber = null;
        }
    }

    public class MyMusicDataEventHandler {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onExitRoomEvent(ExitRoomEvent exitRoomEntry) {

            AppLogUtil.d("music-MyMusicDataImpl", "MusicPlayerManager onExitRoomEvent");

            reset();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleEvent(LogoutEvent logoutEvent) {
            AppLogUtil.d("music-MyMusicDataImpl", "logoutEvent");
            reset();
        }
    }
}
