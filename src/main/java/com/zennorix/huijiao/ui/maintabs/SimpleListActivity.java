/*
 * Abstract list screen that builds a pull-to-refresh RecyclerView in code with a vertical
 * LinearLayoutManager. Its RecyclerAdapter hands view-holder creation and binding to the subclass.
 * Pull-down calls refreshData and pull-up calls loadMoreData. The subclass pushes rows with
 * setData or addData, then ends the indicator with finishRefresh or finishLoadMore.
 */
package com.zennorix.huijiao.ui.maintabs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennorix.huijiao.base.BaseActivity;
import com.zennorix.huijiao.support.pullrefresh.LoadMoreListener;
import com.zennorix.huijiao.support.pullrefresh.PullToRefreshRecyclerView;

import java.util.List;

public abstract class SimpleListActivity<T> extends BaseActivity {
    private PullToRefreshRecyclerView refreshView;
    private RecyclerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadData, because loadData may call setData or addData, and
        // both dereference adapter.
        initView();
        loadData();
    }

    private void initView() {
        refreshView = new PullToRefreshRecyclerView(this);
        setContentView(refreshView);

        // This anonymous adapter forwards to the activity's abstract methods, so each subclass
        // supplies its own holders and binding logic.
        adapter =
                new RecyclerAdapter<T>() {
                    @Override
                    protected ItemViewHolder createViewHolder(int type) {
                        return SimpleListActivity.this.createViewHolder(type);
                    }

                    @Override
                    protected void bindItemHolder(ItemViewHolder holder, int position) {
                        SimpleListActivity.this.bindItemHolder(holder, position);
                    }
                };

        refreshView.setOnRefreshListener(new LoadMoreListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // The content view is cast to RecyclerView, and the layout manager must be set before the
        // adapter can lay out rows.
        RecyclerView contentView = (RecyclerView) refreshView.getContentView();
        contentView.setLayoutManager(new LinearLayoutManager(this));
        contentView.setAdapter(adapter);
    }

    /**
     * These null checks allow the toggles before onCreate. setData, addData, getItemData and
     * getItemCount have no guard and need onCreate to have run.
     */
    public final void setRefreshEnable(boolean enable) {
        if (refreshView != null) {
            refreshView.setRefreshEnable(enable);
        }
    }

    public final void setLoadMoreEnable(boolean enable) {
        if (refreshView != null) {
            refreshView.setLoadMoreEnable(enable);
        }
    }

    /**
     * Both setData and addData redraw every row through notifyDataSetChanged, not with item-level
     * updates.
     */
    public final void setData(List<T> dataList) {
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
    }

    public final void addData(List<T> dataList) {
        adapter.addDataList(dataList);
        adapter.notifyDataSetChanged();
    }

    public final void finishRefresh() {
        if (refreshView != null) {
            refreshView.onRefreshComplete(true);
        }
    }

    public final void finishLoadMore() {
        if (refreshView != null) {
            refreshView.onLoadComplete(true);
        }
    }

    /**
     * The adapter field is a raw type, so this cast to T is unchecked.
     */
    public T getItemData(int pos) {
        return (T) adapter.getItemData(pos);
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    protected abstract ItemViewHolder createViewHolder(int type);

    protected abstract void bindItemHolder(ItemViewHolder holder, int position);

    protected abstract void refreshData();

    protected abstract void loadMoreData();

    protected abstract void loadData();
}
