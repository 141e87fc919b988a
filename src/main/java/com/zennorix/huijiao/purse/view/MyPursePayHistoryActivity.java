/*
 * Shows the purse payment history in a list that can load more but cannot be pulled to refresh.
 * Setup first shows whatever history the presenter already holds. It then posts a delayed initial
 * load, and the presenter answers through setRechargeHistory or showMessage. The loadingMore flag
 * is set by onLoadMore and cleared by either callback, and it decides whether the list's load-more
 * footer has to be completed.
 */
package com.zennorix.huijiao.purse.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.purse.adapter.PursePayHistoryAdapter;
import com.zennorix.huijiao.purse.presenter.PayHistoryPresenter;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.purse.bean.PurseRechargeRecordData;
import com.zennorix.huijiao.support.pullrefresh.PullRefreshListener;
import com.zennorix.huijiao.support.pullrefresh.PullToRefreshRecyclerView;
import com.zennorix.huijiao.ui.activity.BaseActivity;

public class MyPursePayHistoryActivity extends BaseActivity implements RechargeHistoryView , PullRefreshListener {

    PayHistoryPresenter presenter;
    private PursePayHistoryAdapter adapter;
    private PullToRefreshRecyclerView recyclerView;
    private View emptyView;

    /**
     * True only between onLoadMore and the next presenter callback, so results from other loads
     * never call onLoadComplete for a load-more that was not started.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse_pay_history_old);
        registerActionReceiver();
    }

    /**
     * Despite its name, it registers no receiver: it builds the presenter, adapter and list, and
     * it must run after setContentView because it looks up views by id.
     */
    private void registerActionReceiver() {
        String title = getResources().getString(R.string.text_pay_histroy);
        setTitle(title);
        presenter = new PayHistoryPresenter(this, false);
        adapter = new PursePayHistoryAdapter(this);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.my_purse_history_recycleview);
        recyclerView.setLoadMoreEnable(true);
        recyclerView.setRefreshEnable(false);
        recyclerView.setOnRefreshListener(this);

        RecyclerView rv = (RecyclerView)recyclerView.getContentView();

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        emptyView = findViewById(R.id.rl_nodata);
        // Cached history is shown at once; if it is null or empty, the empty-view decision waits
        // until data arrives.
        IntegerLargerOrderMap<PurseRechargeRecordData> payHistory = presenter.getPayHistory();
        if (payHistory != null && payHistory.size() > 0) {
            setRechargeHistory(payHistory);
        }

        // The first query runs 300 ms later through InitialLoadTask, which is given this activity.
        recyclerView.postDelayed(new InitialLoadTask(this), 300);
    }

    /**
     * The list and the no-data view are never visible together.
     */
    public void setEmptyViewVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
    public static void skipTo(Context context) {
        context.startActivity(new Intent(context, MyPursePayHistoryActivity.class));
    }
    @Override
    public void setRechargeHistory(IntegerLargerOrderMap<PurseRechargeRecordData> payHistory) {
        if (loadingMore) {
            // Compares the count shown before replacement with the incoming size: 20 shown and 30
            // received passes true, while 20 and 20 passes false.
            recyclerView.onLoadComplete(adapter.getItemCount() != payHistory.size());
            loadingMore = false;
        }
        adapter.setPayHistory(payHistory);
        // The count is read after setPayHistory, so the empty view follows the new data.
        setEmptyViewVisible(adapter.getItemCount() == 0);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
        if (loadingMore) {
            // A message that arrives during a load-more also ends it, passing true.
            recyclerView.onLoadComplete(true);
            loadingMore = false;
        }
    }

    @Override
    public void onNetDisable() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Results return asynchronously through setRechargeHistory or showMessage, which clear
        // loadingMore.
        presenter.queryRechargeHistory(-1);
    }
}
