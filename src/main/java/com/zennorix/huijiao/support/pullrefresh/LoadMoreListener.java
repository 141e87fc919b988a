package com.zennorix.huijiao.support.pullrefresh;

/**
 * Told when a list is scrolled or dragged past its end and should load its next page.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
