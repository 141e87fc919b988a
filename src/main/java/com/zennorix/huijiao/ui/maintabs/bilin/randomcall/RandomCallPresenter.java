package com.zennorix.huijiao.ui.maintabs.bilin.randomcall;

import com.zennorix.huijiao.base.LifecyclePresenter;

/**
 * 随机电话逻辑层
 */
public interface RandomCallPresenter extends LifecyclePresenter<RandomCallView> {


    /**
     * 是否需要刷新
     */
    boolean isNeedRefresh();

    /**
     * 请求随机电话当前人数
     */
    void loadRandomCallOnlineNum();


}
