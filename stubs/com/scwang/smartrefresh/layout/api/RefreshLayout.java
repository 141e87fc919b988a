// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: the 1.0 and 1.1 calls the app makes.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * SmartRefreshLayout here implements every method, though the overscroll and not-full setters only
 * return the layout.
 */
public interface RefreshLayout {
    RefreshLayout setRefreshHeader(RefreshHeader header);
    RefreshLayout setRefreshFooter(RefreshFooter footer);
    RefreshHeader getRefreshHeader();

    RefreshLayout setEnableRefresh(boolean enabled);
    RefreshLayout setEnableLoadMore(boolean enabled);
    RefreshLayout setEnableAutoLoadMore(boolean enabled);
    RefreshLayout setEnableOverScrollDrag(boolean enabled);
    RefreshLayout setEnableOverScrollBounce(boolean enabled);
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    boolean autoRefresh(int delayed);

    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();
    RefreshLayout finishLoadMore(int delayed);
    RefreshLayout finishLoadMoreWithNoMoreData();
    RefreshLayout setNoMoreData(boolean noMoreData);
    RefreshLayout resetNoMoreData();

    /** 1.0 names of the load-more calls. */
    RefreshLayout finishLoadmore();
    RefreshLayout finishLoadmore(int delayed);
    RefreshLayout finishLoadmore(boolean success);
    RefreshLayout finishLoadmoreWithNoMoreData();
    RefreshLayout setLoadmoreFinished(boolean finished);
    boolean isLoadmoreFinished();
}
