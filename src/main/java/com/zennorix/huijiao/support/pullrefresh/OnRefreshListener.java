package com.zennorix.huijiao.support.pullrefresh;

/**
 * Told by a PullToRefreshBase when the user asks for a refresh or for more.
 */
public interface OnRefreshListener {
    void onRefresh();

    void onLoadMore();
}
