/*
 * Pull-to-refresh view backed by a GridView that createView supplies. It answers the base class's
 * readiness checks from the grid's scroll position and loads more automatically when scrolling
 * stops at the end. The view registers itself as the grid's scroll listener and forwards every
 * event to an optional caller listener. A footer loading layout's state moves through refreshing,
 * reset and no-more-data, and that state gates further automatic loads.
 */
package com.zennorix.support.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase implements AbsListView.OnScrollListener{
    private GridView gridView;
    private LoadingLayout loadingLayout;
    private AbsListView.OnScrollListener scrollListener;

    @Override
    protected View createView(Context context, AttributeSet attrs) {
	return	createGridView(context, attrs);
    }

    public PullToRefreshGridView(Context context) {
	this(context, null);
    }

    public  PullToRefreshGridView(Context context, AttributeSet attrs){
	super(context, attrs);
	// With pull-up off, loading at the bottom comes only from the scroll-load path in
	// onScrollStateChanged.
	setPullLoadEnabled(false);
    }

    protected GridView createGridView(Context context, AttributeSet attrs) {
	GridView grid = new GridView(context);
	gridView = grid;

	// The grid reports scrolls to this view; the caller's listener receives them second, through
	// forwarding.
	gridView.setOnScrollListener(this);
	return grid;
    }

    /**
     * 设置是否有数据
     */
    public void setHasMoreData(boolean hasMoreData) {
	// Passing true does not clear NO_MORE_DATA, and before scroll loading creates the footer this
	// call does nothing.
	if (null != loadingLayout) {
	    if (!hasMoreData) {
		loadingLayout.setState(LoadingStates.State.NO_MORE_DATA);
	    }
	}
    }

    /**
     * 设置scroll事件
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
	scrollListener = listener;
    }

    @Override
    protected boolean isReadyForPullUp() {
	return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullDown() {
	return isFirstItemVisible();
    }


    @Override
    protected void startRefreshing() {
	super.startRefreshing();
	if (loadingLayout != null) {
	    loadingLayout.setState(LoadingStates.State.REFRESHING);
	}
    }

    @Override
    public void onPullUpRefreshComplete() {
	super.onPullUpRefreshComplete();

	if (loadingLayout != null) {
	    loadingLayout.setState(LoadingStates.State.RESET);
	}
    }


    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
	super.setScrollLoadEnabled(scrollLoadEnabled);
	if (scrollLoadEnabled) {
	    if (loadingLayout == null) {
		// The footer is created once and kept when scroll loading is later turned off.
		loadingLayout = new FooterLoadingLayout(getContext());
	    }

	} else {
	    if (loadingLayout != null) {
	    }
	}

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (isScrollLoadEnabled() && hasMoreData()) {
	    // Loading starts only when the scroll settles or flings, not during touch scrolling, and
	    // only while more data remains and the end is visible.
	    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
		if (isReadyForPullUp()) {
		    startRefreshing();
		}
	    }
	}

	if (null != scrollListener) {
	    scrollListener.onScrollStateChanged(view, scrollState);
	}
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	if (null != scrollListener) {
	    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
    }

    /**
     * With no footer there is no NO_MORE_DATA state to read, so more data is assumed.
     */
    private boolean hasMoreData() {
	if(null == loadingLayout
		|| loadingLayout.getState() != LoadingStates.State.NO_MORE_DATA){
	    return  true;
	}
	return false;
    }

    private boolean isFirstItemVisible() {
	final Adapter adapter = gridView.getAdapter();

	// A missing or empty adapter counts as being at the top, so pull-down is allowed.
	if (null == adapter || adapter.isEmpty()) {
	    return true;
	} else {
	    int mostTop = 0;
	    // With no children mostTop stays 0 and counts as the top; a first child at top -12 means
	    // the grid has scrolled and gives false.
	    if(gridView.getChildCount() > 0){
		mostTop = gridView.getChildAt(0).getTop();
	    }
	    if (mostTop >= 0) {
		return true;
	    }
	}
	return false;
    }

    private boolean isLastItemVisible() {
	final Adapter adapter = gridView.getAdapter();

	if (null != adapter && !adapter.isEmpty()) {
	    int lastItemPosition = adapter.getCount() - 1;
	    int lastVisiblePosition = gridView.getLastVisiblePosition();

	    // The last or second-to-last position passes, e.g. 20 items give last index 19 and a
	    // visible position of 18 is enough.
	    if (lastVisiblePosition >= lastItemPosition - 1) {
		// Adapter position minus first visible position gives the child index, clamped to the last
		// child, e.g. positions 12 to 18 give index 6.
		final int childIndex = Math.min(lastVisiblePosition - gridView.getFirstVisiblePosition(), gridView.getChildCount() - 1);
		final View lastVisibleChild = gridView.getChildAt(childIndex);
		if (lastVisibleChild != null) {
		    return lastVisibleChild.getBottom() <= gridView.getBottom();
		}
	    }
	    return false;
	}
	// A missing or empty adapter counts as being at the end.
	return true;
    }
}
