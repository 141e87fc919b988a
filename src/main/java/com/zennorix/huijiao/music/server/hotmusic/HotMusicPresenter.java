/*
 * Contract for loading a page of hot music from a start id, with "0" used for the first page, and
 * for starting one item's download.
 */
package com.zennorix.huijiao.music.server.hotmusic;

import android.content.Context;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.music.model.LocalMusicInfo;

public interface HotMusicPresenter extends Presenter<HotMusicView> {

    void loadHotMusicListData(String startId);

    void downloadMusic(Context context, LocalMusicInfo musicInfo);
}
