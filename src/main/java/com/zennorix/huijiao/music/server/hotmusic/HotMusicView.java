/*
 * Receives hot-music results from HotMusicPresenter2: either the list with its next sort id or a
 * failure reason, plus the download callbacks it inherits.
 */
package com.zennorix.huijiao.music.server.hotmusic;

import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.server.MusicDownloadListener;

import java.util.List;

public interface HotMusicView extends MusicDownloadListener {

    void setHotMusicListData(List<LocalMusicInfo> musicList, String nextSortId);

    void loadHotMusicListDataFail(String reason);

}
