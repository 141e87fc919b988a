/*
 * Declares the two requests the search screen makes of its presenter: running a keyword search and
 * starting a song's download.
 */
package com.zennorix.huijiao.music.server.search;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.music.model.LocalMusicInfo;

/**
 * @Description 搜索歌曲页面
 */

public interface SearchMusicPresenter extends Presenter<SearchMusicView> {
    void searchKey(@NonNull String key);
    void downloadMusic(Context context, LocalMusicInfo musicInfo);
}
