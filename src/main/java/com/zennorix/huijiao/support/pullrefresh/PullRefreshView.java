package com.zennorix.huijiao.support.pullrefresh;

/**
 * A refresh header that pulls in from the side (drag-to-load-more lists).
 */
public interface PullRefreshView extends RefreshHeader {
}
