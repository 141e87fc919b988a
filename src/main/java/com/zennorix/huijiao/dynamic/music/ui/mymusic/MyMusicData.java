/*
 * Contract for a shared list of music items: bulk replace, single insert and remove, lookups by
 * item or id, and a search for the next downloaded item after an index.
 */
package com.zennorix.huijiao.dynamic.music.ui.mymusic;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.zennorix.huijiao.music.model.LocalMusicInfo;

import java.util.List;

public interface MyMusicData {

    void addMyMusicData(@NonNull LocalMusicInfo musicInfo, int position);

    void addMyMusicDatas(@Nullable List<LocalMusicInfo> musicInfoList);

    @Nullable
    List<LocalMusicInfo> getMyMusicData();

    void removeMyMusicData(@NonNull LocalMusicInfo musicInfo);

    int getIndexByMusicData(@NonNull LocalMusicInfo musicInfo);

    /**
     * Pairs the found item with its list position.
     */
    @Nullable
    Pair<LocalMusicInfo, Integer> getNextMusicData(int index);

    @Nullable
    LocalMusicInfo getMusicDataById(long musicId);

}
