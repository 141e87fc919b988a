/*
 * Contract the tab fragment uses to request pages of online users and to ask whether its list
 * should reload.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.online;

import com.zennorix.huijiao.base.LifecyclePresenter;

public interface OnlinePresenter extends LifecyclePresenter<OnlineView> {
    void loadOnlineData(int sex, int city, String timestamp, int PageSize); // 拉取在线数据

    boolean isNeedRefresh();//是否需要刷新view
}
