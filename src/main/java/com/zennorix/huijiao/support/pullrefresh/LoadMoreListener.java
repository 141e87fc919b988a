package com.zennorix.huijiao.support.pullrefresh;

/**
 * The name lists implement for a pull-to-refresh list's listener: told to refresh, or, when
 * scrolled or dragged past the end, to load the next page.
 */
public interface LoadMoreListener extends OnRefreshListener {
}
