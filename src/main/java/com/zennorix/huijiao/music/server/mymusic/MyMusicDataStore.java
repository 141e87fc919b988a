/*
 * Declares the operations on a user's music collection: reading all items or one by id, adding
 * many or one at a given index, removing an item, finding an item's index, and fetching the item
 * that follows a previous index together with an integer.
 */
package com.zennorix.huijiao.music.server.mymusic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

import java.util.List;

/**
 * My music data storage
 */

public interface MyMusicDataStore {

    @Nullable
    List<LocalMusicInfo> getMyMusicData();

    @Nullable
    LocalMusicInfo getMusicDataById(long musicId);

    void addMyMusicDatas(@Nullable List<LocalMusicInfo> musicList);

    void addMyMusicData(@NonNull LocalMusicInfo musicInfo, int index);

    void removeMyMusicData(@NonNull LocalMusicInfo musicInfo);

    @Nullable
    Pair<LocalMusicInfo, Integer> getNextMusicData(int preIndex);

    int getIndexByMusicData(@NonNull LocalMusicInfo musicInfo);
}
