/*
 * Callbacks OnlinePresenter makes: the end of each request, a page of users, and an empty page.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.presenter;

import com.zennorix.huijiao.ui.maintabs.bilin.online.OnlineUser;

import java.util.List;

/**
 * 在线的mvp模式的接口
 */

public interface OnlineView {
    void complete();

    void onLoadFinishWithNoMore();

    void requestOnLineDataSuccess(List<OnlineUser> list);
}
