/*
 * Callbacks through which the attention list reaches its screen: freshly loaded items, a load
 * failure, items read from cache, and the recently watched rooms. Each item list may be null, and
 * the load-finished callback is inherited.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveItem;
import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;

import java.util.List;

public interface NoticeView extends LoadFinishListener {

    /**
     * 加载关注列表成功
     */
    void onLoadAttentionDataSuccess(@Nullable List<AudioLiveItem> audioLiveItems);

    /**
     * 加载关注列表失败
     */
    void onLoadAttentionDataFail();

    /**
     * 从缓存加载关注列表成功
     */
    void onLoadAttentionDataByCacheSuccess(@Nullable List<AudioLiveItem> audioLiveItems);


    /**
     * 加载最近浏览列表
     */
    void onLoadRecentWatchData(@Nullable List<AudioLiveItem> audioLiveItems);

}
