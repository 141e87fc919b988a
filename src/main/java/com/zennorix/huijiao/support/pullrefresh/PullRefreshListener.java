package com.zennorix.huijiao.support.pullrefresh;

/**
 * The name screens implement for PullToRefreshRecyclerView's listener.
 */
public interface PullRefreshListener extends OnRefreshListener {
}
