/*
 * Callbacks LookForFriendsPresenter makes to the feed screen: loading and empty states, the first
 * batch, appended pages, single insertions including red-package posts, and the visibility
 * refresh.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.presenter;

import com.zennorix.huijiao.bean.Look4FriendsInfo;

import java.util.List;

/**
 * 找朋友广播的视图接口
 */

public interface LookForFriendsView {

    void showLookForFriendsEmptyOrNot(boolean empty);

    void requestLookForFriendsSuccess(List<Look4FriendsInfo> list);

    void lookForFriendsNoMoreData();

    void lookForFriendsAddData(List<Look4FriendsInfo> list);

    void doOnVisibleTask();

    void onLoadFinish();

    void insertAndRemoveItem(Look4FriendsInfo info, boolean isRedPackage, boolean noRedPackage);
}
