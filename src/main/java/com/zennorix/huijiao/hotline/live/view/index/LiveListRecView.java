/*
 * Wraps a drag-to-load-more recycler from its own inflated layout and presents it as a horizontal
 * list. Once inflation finishes it takes the inner content RecyclerView and gives it a horizontal
 * LinearLayoutManager. Callers attach their adapter through getContentView and drive loading
 * through the enable, listener and completion pass-throughs.
 */
package com.zennorix.huijiao.hotline.live.view.index;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zennorix.huijiao.activity.R;
import com.zennorix.huijiao.hotline.live.support.dragToloadmore.DragToLoadMoreRecyclerView;
import com.zennorix.huijiao.support.pullrefresh.LoadMoreListener;

public class LiveListRecView extends LinearLayout {

    private DragToLoadMoreRecyclerView dragRecyclerView;
    private RecyclerView contentView;

    public LiveListRecView(Context context) {
        this(context, null);
    }

    public LiveListRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //实例化view，再添加到视图树中
        LayoutInflater.from(context).inflate(R.layout.item_livelist_ugcrec_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        dragRecyclerView = (DragToLoadMoreRecyclerView) findViewById(R.id.livelist_dragtoload_recycler);
        // The layout manager goes on the inner content view, not the wrapper, so adapters must
        // also be set on getContentView.
        contentView = dragRecyclerView.getContentView();
        contentView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
    }

    public void setLoadMoreEnable(boolean isloadmoreEnable) {
        // These pass-throughs dereference dragRecyclerView, so they only work after
        // onFinishInflate has run.
        dragRecyclerView.setLoadMoreEnable(isloadmoreEnable);
    }

    public void setLoadmoreListener(LoadMoreListener listener) {
        dragRecyclerView.setLoadMoreListener(listener);
    }

    public void onLoadComplete() {
        // Call this after each load that the listener started, so the wrapper can leave its
        // loading state.
        dragRecyclerView.onLoadMoreComplete();
    }

    public RecyclerView getContentView(){
        return contentView;
    }

}
