/*
 * Callbacks a my-music screen receives: the loaded list with its next sort id or a load failure
 * reason, the result of deleting one item, and a download-source event that carries a music entry.
 */
package com.zennorix.huijiao.music.server.mymusic;

import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.server.MusicSourceEntry;

import java.util.List;

/**
 * My music
 */

public interface MyMusicView {

    void setMyMusicListData(List<LocalMusicInfo> musicList, String nextSortId);

    void loadMyMusicListDataFail(String reason);

    void deleteMyMusicSuccess(LocalMusicInfo musicInfo);

    void delteMyMusicFailed(LocalMusicInfo musicInfo);

    void onReceiveMusicDownloadEvent(MusicSourceEntry musicSourceEntry);

}
