/*
 * Callbacks the presenter uses to hand a loaded list to the page and to end its loading or paging
 * state.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.look4friend;

import android.support.annotation.Nullable;

import com.zennorix.huijiao.bean.Look4FriendsInfo;

import java.util.List;

/**
 * Look4Friends 页面转播页面 View
 *
 */
public interface Look4FriendsView {

    void setBroadcastList(@Nullable List<Look4FriendsInfo> list, boolean isLoadMore);

    void onLoadFinish();

    void onLoadFinishWithNoMore();
}
