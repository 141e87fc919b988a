/*
 * Callbacks the search presenter makes to its screen: the search result list or its failure, plus
 * the download updates of the extended listener.
 */
package com.zennorix.huijiao.music.server.search;

import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.server.MusicDownloadListener;

import java.util.List;

/**
 * @Description 搜索歌曲页面
 */

public interface SearchMusicView extends MusicDownloadListener {
    void searchMusicListData(List<LocalMusicInfo> musicInfoList, String key);
    void searchMusicListDataFail(String errorInfo);
}
