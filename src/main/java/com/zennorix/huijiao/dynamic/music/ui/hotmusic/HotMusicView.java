/*
 * Callbacks through which the presenter delivers a hot music page or a load failure; download
 * callbacks come from MusicDownloadListener.
 */
package com.zennorix.huijiao.dynamic.music.ui.hotmusic;

import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.server.MusicDownloadListener;

import java.util.List;

public interface HotMusicView extends MusicDownloadListener {
    void loadHotMusicListDataFail(String reason);

    void setHotMusicListData(List<LocalMusicInfo> musicInfo, String nextSortId);

}
