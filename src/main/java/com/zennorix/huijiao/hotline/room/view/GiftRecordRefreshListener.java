/*
 * Only pull-up acts: it raises the record view's page index, loads that page for the current
 * selectStatus and stops the pull indicator; pull-down does nothing.
 */
package com.zennorix.huijiao.hotline.room.view;

import android.widget.ListView;

import com.zennorix.support.pullrefresh.ui.PullToRefreshBase;
import com.zennorix.support.pullrefresh.ui.PullToRefreshListView;

/**
 * Pulling the gift record list up loads the next page of the current tab.
 */
class GiftRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final GiftRecordView recordView;
    private final PullToRefreshListView refreshList;

    GiftRecordRefreshListener(GiftRecordView recordView, PullToRefreshListView refreshList) {
        this.recordView = recordView;
        this.refreshList = refreshList;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The index rises before the load, whatever its result; from page 1 one pull asks for page
        // 2.
        recordView.pageIndex++;
        recordView.loadGifts(recordView.selectStatus, recordView.pageIndex);
        // Stopped as soon as loadGifts returns.
        refreshList.onPullUpRefreshComplete();
    }
}
