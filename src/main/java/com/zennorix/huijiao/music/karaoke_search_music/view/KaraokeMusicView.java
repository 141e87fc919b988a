package com.zennorix.huijiao.music.karaoke_search_music.view;

import com.zennorix.huijiao.music.download.DownloadDataListener;
import com.zennorix.huijiao.music.karaoke_search_music.model.KaraokeSong;

import java.util.List;

/**
 * 卡拉ok音乐界面
 */
public interface KaraokeMusicView extends DownloadDataListener {


    //载入本地音乐列表成功
    void onLoadLocalMusicSuccess(List<KaraokeSong> localMusics);

    //载入热门音乐成功
    void onLoadHotMusicSuccess(List<KaraokeSong> hotMusics, int count);
}
