/*
 * Shows a paged list of recharge records, or of repurchase records when the starting intent asks
 * for them. A PayHistoryPresenter is created with that mode and with this activity as its
 * RechargeHistoryView. Records the presenter already holds are shown at once. A query with 1 is
 * posted shortly after, and each pull-up load-more sends a query with -1. Every result comes back
 * through setRechargeHistory, which stops the load-more spinner when needed and switches between
 * the list and an empty view.
 */
package com.zennorix.huijiao.purse.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.purse.presenter.PayHistoryPresenter;
import com.zennorix.huijiao.purse.adapter.PursePayHistoryAdapter;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class MyPurseRechargeHistoryActivity extends BaseActivity implements RechargeHistoryView {

    private RecyclerView historyRecycler;
    private PursePayHistoryAdapter adapter;
    private PayHistoryPresenter presenter;
    /**
     * True only while a pull-up load is waiting, so setRechargeHistory knows whether to end the
     * load-more animation.
     */
    private boolean loadingMore = false;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse_pay_history);
        initViews();
    }

    private void initViews() {
        // Reads the same extra key that skipTo(Context, boolean) writes, so both must change
        // together.
        boolean isRepurchase = getIntent().getBooleanExtra("isrepurchase", false);
        if (isRepurchase) {
            setTitle("回购记录");
        } else {
            setTitle(getResources().getString(R.string.text_pay_histroy));
        }

        presenter = new PayHistoryPresenter(this, isRepurchase);
        adapter = new PursePayHistoryAdapter(this);
        refreshLayout = findViewById(R.id.refresh_layout);
        historyRecycler = findViewById(R.id.my_purse_history_recycleview);
        refreshLayout.setEnableLoadMore(true);
        // Only pull-up paging is offered; there is no pull-down refresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadingMore = true;
                // Paging requests pass -1, unlike the first request, which passes 1.
                presenter.queryRechargeHistory(-1);
            }
        });
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.setAdapter(adapter);
        emptyView = findViewById(R.id.rl_nodata);

        IntegerLargerOrderMap<PurseRechargeRecordData> data = presenter.getPayHistory();
        // Only a non-empty stored map is shown early; otherwise the screen waits for the query
        // below.
        if (data != null && data.size() > 0) {
            setRechargeHistory(data);
        }
        // The first query is posted to the main thread with a 300 ms delay rather than sent at
        // once.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                presenter.queryRechargeHistory(1);
            }
        }, 300);
    }

    public void setEmptyViewVisible(boolean visible) {
        // The empty view and the list, together with its refresh container, are always shown in
        // opposite states.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        historyRecycler.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public static void skipTo(Context context, boolean isRepurchase) {
        Intent i = new Intent(context, MyPurseRechargeHistoryActivity.class);
        i.putExtra("isrepurchase", isRepurchase);
        context.startActivity(i);
    }

    /**
     * Without the extra, initViews reads false and the screen shows recharge history.
     */
    public static void skipTo(Context context) {
        context.startActivity(new Intent(context, MyPurseRechargeHistoryActivity.class));
    }

    @Override
    public void setRechargeHistory(IntegerLargerOrderMap<PurseRechargeRecordData> data) {
        if (loadingMore) {
            refreshLayout.finishLoadMore();
            loadingMore = false;
        }
        adapter.setPayHistory(data);
        // The empty view is chosen from the adapter's item count after the new data is set, not
        // from the size of the map passed in.
        setEmptyViewVisible(adapter.getItemCount() == 0);
    }

    @Override
    public void showMessage(String message) {
        // Ends any load-more animation before showing the message, so a failed page does not leave
        // the spinner running.
        refreshLayout.finishLoadMore();
        showToast(message);
    }

    @Override
    public void onNetDisable() {

    }
}
