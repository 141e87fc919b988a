/*
 * Shows a single-column list of hot-line audio lives. loadData creates a PgcListPresenter with
 * this activity as its callback, asks it for cached data first and then puts the refresh view into
 * its refreshing state. Pull-to-refresh and load-more both call the same queryList, so any paging
 * is left to the presenter. Cached and network results both end the refresh and hand the
 * response's hot-line items to the adapter, while a failure only ends the refresh and toasts the
 * message.
 */
package com.zennorix.huijiao.hotline.live.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.live.adapter.audio.AudioLiveListAdapter;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.AudioLiveListResponse;
import com.zennorix.huijiao.hotline.live.model.presenter.LiveListCallback;
import com.zennorix.huijiao.hotline.live.model.presenter.PgcListPresenter;
import com.zennorix.huijiao.hotline.live.support.BaseLiveListActivity;
import com.zennorix.huijiao.support.pullrefresh.LoadMoreListener;
import com.zennorix.network.httpresponse.Response;

public class HotLinePgcListActivity extends BaseLiveListActivity implements LiveListCallback, LoadMoreListener {

    private AudioLiveListAdapter adapter;
    private String tag = "AudioLiveListActivity";

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The base class asks for its layout manager here, and this delegates to initViews.
        return initViews();
    }

    public static void skip(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, HotLinePgcListActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly so the slide-from-right
        // animation applies to this launch.
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    protected LinearLayoutManager initViews() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void setupAdapter() {
        adapter = new AudioLiveListAdapter(R.layout.item_livelist_audio_reclist, "335-3300");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The callback is set before loadListFromCache so that the cached result can reach
        // onCacheLoaded.
        presenter = new PgcListPresenter();
        presenter.setCallback(this);
        presenter.loadListFromCache();
        refreshView.doRefreshing(true, 300);
    }

    @Override
    protected String getTitleText() {
        return "热门推荐";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BLHJApplication.app.removeActivity(this);
    }
    /**
     * 下拉刷新加载数据
     */
    @Override
    public void onRefresh() {
        presenter.queryList();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        presenter.queryList();
    }

    /**
     * 加载缓存
     */
    @Override
    public void onCacheLoaded(Response response) {
        finishRefresh();
        // A response of any other type is ignored, but the refresh has already been ended above.
        if (adapter != null && response instanceof AudioLiveListResponse) {
            adapter.setList(((AudioLiveListResponse) response).getHotLineList());
        }
    }

    /**
     * 获取网络数据
     */
    @Override
    public void onFetchSuccess(Response response) {
        finishRefresh();
        if (adapter != null && response instanceof AudioLiveListResponse) {
            if (response != null) {
                adapter.setList(((AudioLiveListResponse) response).getHotLineList());
            }
        }
    }

    /**
     * 网络数据加载失败
     */
    @Override
    public void onFetchFailed(String msg) {
        finishRefresh();
        // The list already shown is kept; only the refresh state and a toast change.
        BLHJApplication.showToast(msg);
    }

}
