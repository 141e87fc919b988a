/*
 * Callbacks a presenter uses to deliver list load results, delete outcomes and download-source
 * events; MyMusicFragment implements them to update its list.
 */
package com.zennorix.huijiao.dynamic.music.ui.mymusic;

import com.zennorix.huijiao.music.model.LocalMusicInfo;
import com.zennorix.huijiao.music.server.MusicSourceEntry;

import java.util.List;

public interface MyMusicView {
    void loadMyMusicListDataFail(String msg);
    void setMyMusicListData(List<LocalMusicInfo> musicList, String src);

    void deleteMyMusicSuccess(LocalMusicInfo musicInfo);
    void delteMyMusicFailed(LocalMusicInfo musicInfo);

    void onReceiveMusicDownloadEvent(MusicSourceEntry entry);
}
