/*
 * Screen listing past withdrawals. On creation it binds a WithdrawHistoryPresenter to itself and
 * shows whatever history the presenter already holds. 300 ms later it calls
 * queryWithdrawHistory(1), and each pull-up gesture calls queryWithdrawHistory(-1). The presenter
 * answers through setWithdrawHistory with the whole ordered map, or through showMessage. The
 * loadingMore flag ties each pull-up to the delivery that must close its spinner.
 */
package com.zennorix.huijiao.profit.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.profit.contract.WithdrawHistoryPresenter;
import com.zennorix.huijiao.profit.adapter.WithdrawHistoryAdapter;
import com.zennorix.huijiao.profit.bean.WithdrawRecordData;
import com.zennorix.huijiao.purse.bean.IntegerLargerOrderMap;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class WithdrawHistoryActivity extends BaseActivity implements WithdrawHistoryView {

    private RecyclerView recyclerView;
    private WithdrawHistoryAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private WithdrawHistoryPresenter presenter;
    private View emptyView;
    /**
     * This is true between a pull-up gesture and the next history delivery. Only in that window
     * does setWithdrawHistory call finishLoadMore.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_purse_pay_history);
        initView();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.text_profit_withdraw_history));
        presenter = new WithdrawHistoryPresenter(this);
        adapter = new WithdrawHistoryAdapter(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.my_purse_history_recycleview);
        refreshLayout.setEnableLoadMore(true);
        // Only pull-up loading is offered, because pull-to-refresh is switched off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingMore = true;
                presenter.queryWithdrawHistory(-1);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.rl_nodata);

        // Cached history is shown at once so the list is not blank while the query runs. A null or
        // empty map leaves the views as the layout defines them.
        IntegerLargerOrderMap<WithdrawRecordData> map = presenter.getWithdrawHistory();
        if (map != null && map.size() > 0) {
            setWithdrawHistory(map);
        }
        // The first query is posted to the main thread with a 300 ms delay instead of running
        // inside onCreate.
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                presenter.queryWithdrawHistory(1);
            }
        }, 300);
    }

    @Override
    public void setWithdrawHistory(final IntegerLargerOrderMap<WithdrawRecordData> newranklist) {
        if (loadingMore) {
            refreshLayout.finishLoadMore();
            loadingMore = false;
        }
        adapter.setWithdrawHistory(newranklist);
        // Visibility is decided from the adapter's item count after the update. If the adapter
        // ends up with no items, the list and refresh layout are swapped for emptyView.
        setEmptyViewVisible(adapter.getItemCount() == 0);
    }

    /**
     * Exactly one of emptyView and the list is visible. The refresh layout is hidden with the
     * list, so pull-up loading cannot be triggered while the empty view shows.
     */
    public void setEmptyViewVisible(final boolean is) {
        emptyView.setVisibility(is ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(is ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(is ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        // This stops any load-more spinner whether or not loadingMore is set. It leaves the flag
        // unchanged, so after a failed pull-up the next setWithdrawHistory calls finishLoadMore
        // once more.
        refreshLayout.finishLoadMore();
        showToast(msg);
    }

    @Override
    public void onNetDisable() {

    }


    /**
     * No extras are passed, so everything this screen shows comes from its presenter.
     */
    public static void skipTo(Context context) {
        context.startActivity(new Intent(context, WithdrawHistoryActivity.class));
    }
}
