/*
 * Contract for the hot music presenter: it loads a page of hot music by sort id and starts a
 * song's download.
 */
package com.zennorix.huijiao.dynamic.music.ui.hotmusic;

import android.content.Context;

import com.zennorix.huijiao.base.Presenter;
import com.zennorix.huijiao.music.model.LocalMusicInfo;

public interface HotMusicPresenter extends Presenter<HotMusicView> {
    void loadHotMusicListData(String sortId);

    void downloadMusic(Context context, LocalMusicInfo data);

}
