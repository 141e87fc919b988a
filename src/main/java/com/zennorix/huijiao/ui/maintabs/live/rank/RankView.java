package com.zennorix.huijiao.ui.maintabs.live.rank;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.ui.maintabs.base.LoadFinishListener;
import com.zennorix.huijiao.ui.maintabs.live.rank.model.RankData;

/**
 * 直播天榜
 */

public interface RankView extends LoadFinishListener {

    /**
     * 设置天榜数据
     */
    void setRankData(@Nullable RankData data);

    /**
     * 天榜数据加载失败
     */
    void loadRankDataFail(String error);
}
