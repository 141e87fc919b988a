package com.zennorix.huijiao.ui.maintabs.live.rank;

import com.zennorix.huijiao.base.LifecyclePresenter;

/**
 * 直播天榜
 */

public interface RankPresenter extends LifecyclePresenter<RankView> {

    /**
     * 加载天榜数据
     */
    void loadRankData();
}
