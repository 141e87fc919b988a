/*
 * Contract for fetching the followed-host list by network or cache, plus recent-watch data and
 * lifecycle hooks.
 */
package com.zennorix.huijiao.ui.maintabs.live.notice;

import com.zennorix.huijiao.base.LifecyclePresenter;

public interface NoticePresenter extends LifecyclePresenter<NoticeView> {

    void loadAttentionDataByCache();

    void loadAttentionDataByNetwork();

    void loadRecentWatchData();

}
