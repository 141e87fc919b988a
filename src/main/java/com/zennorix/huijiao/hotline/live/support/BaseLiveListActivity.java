/*
 * Template activity for live lists. onCreate sets the layout and title, then posts initViews to
 * the UI thread 100 ms later. initViews registers the activity with the application, wires
 * pull-to-refresh to this activity, and calls the subclass hooks in order: layout manager, item
 * decoration, adapter, then loadData. A destroyed flag keeps the delayed setup from running after
 * teardown. Subclasses may assign presenter, which is released on destroy, and may show a publish
 * button that opens the creation screen.
 */
package com.zennorix.huijiao.hotline.live.support;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.hotline.creation.view.HotLineCreationActivity;
import com.zennorix.huijiao.hotline.live.decoration.BlankSpaceDecoration;
import com.zennorix.huijiao.hotline.live.presenter.list.LiveListPresenter;
import com.zennorix.huijiao.support.pullrefresh.PullToRefreshRecyclerView;
import com.zennorix.huijiao.support.pullrefresh.LoadMoreListener;
import com.zennorix.huijiao.ui.maintabs.MainActivity;
import com.zennorix.huijiao.utils.BackgroundTask;
import com.zennorix.huijiao.utils.PageTracker;
import com.zennorix.huijiao.utils.ConfigUtils;

public abstract class BaseLiveListActivity extends BaseActivity implements LoadMoreListener {

    protected RecyclerView recyclerView;

    protected PullToRefreshRecyclerView refreshView;

    protected LiveListPresenter presenter;

    private Button publishButton;

    private boolean publishFlag;

    /**
     * Set in onDestroy and checked by the delayed initViews task.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiolive_list);
        setTitle(getTitleText());
        BackgroundTask.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips setup if the activity was destroyed during the 100 ms delay.
                if (!destroyed) initViews();
            }
        }, 100L);
    }

    private void initViews() {

        BLHJApplication.app.addActivity(this);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.live_list_trailer_recycler_view);
        // The activity itself is the refresh listener, so subclasses receive the LoadMoreListener
        // callbacks.
        refreshView.setOnRefreshListener(this);
        recyclerView = (RecyclerView) refreshView.getContentView();
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.addItemDecoration(createItemDecoration());
        // The adapter is set up before loadData, so loaded results have somewhere to go.
        setupAdapter();
        loadData();

    }

    /**
     * Does not call super, so the activity is not finished; it reorders an existing MainActivity
     * to the front instead.
     */
    @Override
    public void onBackPressed() {
        Intent startMain = new Intent();
        startMain.setClass(this, MainActivity.class);
        startMain.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(startMain);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        // presenter is only assigned by subclasses, so it may still be null here.
        if (null != presenter) presenter.release();
    }

    /**
     * 初始化右下角button
     * @param ResourceId
     * @param publishFlag
     */
    protected void setupPublishButton(int ResourceId, boolean publishFlag) {
        publishButton = (Button) findViewById(R.id.livelist_publishlive);
        publishButton.setBackgroundResource(ResourceId);
        publishButton.setVisibility(View.VISIBLE);
        this.publishFlag = publishFlag;

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when the click happens, so a later setupPublishButton call
                // changes which mode is opened.
                skipToCreation(BaseLiveListActivity.this.publishFlag);
            }
        });
    }

    /**
     * 点击button，实时发布则跳转至直播发布界面；预约直播跳转至预约直播界面；
     * @param realTime
     */
    protected void skipToCreation(boolean realTime) {
        if (ConfigUtils.checkNetworkConnection(true)) {
            HotLineCreationActivity.skipTo(this, realTime, null);
            // The page click is recorded only for the scheduled (non-real-time) path.
            if (!realTime) PageTracker.recordRealTimeClick("337-3331");
        }
    }

    /**
     * Depends on refreshView, which is only assigned in initViews, so it must not run before the
     * delayed setup.
     */
    protected void finishRefresh() {
        refreshView.onRefreshComplete(true);
        refreshView.onLoadComplete(true);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Default of zero spacing on every side; override to add gaps.
        return new BlankSpaceDecoration(0, 0, 0, 0);
    }


    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract void setupAdapter();

    protected abstract void loadData();

    protected abstract String getTitleText();
}
