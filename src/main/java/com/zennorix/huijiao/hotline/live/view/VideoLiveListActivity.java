/*
 * Shows video lives in a two-column grid, driven the same way as the other live lists. loadData
 * sets up the publish button, creates a VideoListPresenter with this activity as callback, loads
 * cached data and then starts the refresh view, and refresh and load-more both call queryList. A
 * publish hint view stays visible until the user first goes to live creation. That is tracked by a
 * per-user boolean config flag that defaults to true and is cleared in skipToCreation.
 */
package com.zennorix.huijiao.hotline.live.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.live.adapter.VideoListAdapter;
import com.zennorix.huijiao.hotline.live.decoration.BlankSpaceDecoration;
import com.zennorix.huijiao.hotline.live.model.presenter.LiveListCallback;
import com.zennorix.huijiao.hotline.live.model.presenter.VideoListPresenter;
import com.zennorix.huijiao.hotline.live.interactor.liveresponse.VideoListResponse;
import com.zennorix.huijiao.hotline.live.support.BaseLiveListActivity;
import com.zennorix.huijiao.utils.ConfigUtils;
import com.zennorix.huijiao.utils.UserUtils;
import com.zennorix.network.httpresponse.Response;

public class VideoLiveListActivity extends BaseLiveListActivity implements LiveListCallback {

    private VideoListAdapter adapter;

    public static void skip(Context loadingActivity) {
        Intent intent = new Intent();
        intent.setClass(loadingActivity, VideoLiveListActivity.class);
        loadingActivity.startActivity(intent);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The same pixel spacing goes to the first two decoration arguments and zero to the last
        // two.
        int space = getResources().getDimensionPixelSize(R.dimen.vidiolive_grid_itemspace);
        BlankSpaceDecoration itemDeco = new BlankSpaceDecoration(space, space
                , 0, 0);
        // The double-column flag matches the two spans in createLayoutManager; if the span count
        // changes, this flag has to change with it.
        itemDeco.setIfDoubleColunms(true);
        return itemDeco;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected void setupAdapter() {
        adapter = new VideoListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Calls the override below with auto-hide off, so the hint check runs before the base
        // button setup.
        setupPublishButton(R.drawable.publish_video_btn, false);
        presenter = new VideoListPresenter();
        presenter.setCallback(this);
        presenter.loadListFromCache();
        refreshView.doRefreshing(true, 300);
    }

    @Override
    protected void setupPublishButton(int iconRes, boolean isAutoHide) {
        // The key carries the current user id, so each user on the device gets the hint
        // separately, and a missing key reads as true. This method only shows the hint; it is
        // hidden in skipToCreation.
        boolean isShowHint = ConfigUtils.getBooleanConfig("if_viediolive_hint_guide" + UserUtils.getMyUserId(), true);
        if (isShowHint) {
            findViewById(R.id.publish_live_hint).setVisibility(View.VISIBLE);
        }
        super.setupPublishButton(iconRes, isAutoHide);
    }

    @Override
    protected void skipToCreation(boolean isMyLiveRuning) {
        super.skipToCreation(isMyLiveRuning);
        // Writing false means later launches for this user skip the hint, and the view is hidden
        // at once for the current screen.
        ConfigUtils.setBooleanConfig("if_viediolive_hint_guide" + UserUtils.getMyUserId(), false);
        findViewById(R.id.publish_live_hint).setVisibility(View.GONE);
    }

    @Override
    protected String getTitleText() {
        return "视频直播";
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

    @Override
    public void onCacheLoaded(Response response) {
        finishRefresh();
        if (adapter != null && response instanceof VideoListResponse) {
            // The whole response object goes to this adapter, whereas the audio list passes an
            // item list taken from its response.
            adapter.setList((VideoListResponse) response);
        }
    }

    @Override
    public void onFetchSuccess(Response response) {
        finishRefresh();
        if (adapter != null && response instanceof VideoListResponse) {
            adapter.setList((VideoListResponse) response);
        }
    }

    @Override
    public void onFetchFailed(String msg) {
        // A failure keeps the current grid and only ends the refresh before showing the message.
        finishRefresh();
        BLHJApplication.showToast(msg);
    }

}
