/*
 * Binds PullToRefreshBase to a plain ListView and makes itself the list's scroll listener.
 * Readiness for pulls comes from the static first and last item checks, and scroll loading comes
 * from scroll-state changes. With scroll loading on, a separate FooterLoadingLayout is added as a
 * list footer row. startLoading, onPullUpRefreshComplete and setHasMoreData keep that row's state
 * alongside the base's pulled footer. The owner's own scroll listener is stored and called after
 * this class's handling.
 */
package com.zennorix.support.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, a footer row loads more when the list
 * stops at its end.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    /**
     * Assigned in createView during the base constructor. It has no initializer, which would run
     * after that call and reset it.
     */
    private ListView listView;
    private LoadingLayout loadMoreFooter;
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pulling up is off by default; calling setPullLoadEnabled(true) afterwards turns it back
        // on.
        setPullLoadEnabled(false);
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    /**
     * The list's own listener slot stays held by this view. The listener given here is called from
     * onScroll and onScrollStateChanged.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled) {
            if (loadMoreFooter == null) {
                loadMoreFooter = new FooterLoadingLayout(getContext());
                // Added once and not selectable; enabling scroll loading again keeps the same row.
                getRefreshableView().addFooterView(loadMoreFooter, null, false);
            }
        } else if (loadMoreFooter != null) {
            getRefreshableView().removeFooterView(loadMoreFooter);
            loadMoreFooter = null;
        }
    }

    @Override
    public LoadingLayout getFooterLoadingLayout() {
        return isScrollLoadEnabled() && loadMoreFooter != null ? loadMoreFooter : super.getFooterLoadingLayout();
    }

    /** With false the footer says there is no more data and scroll loading stops. */
    public void setHasMoreData(boolean hasMoreData) {
        // With false, the row shows NO_MORE_DATA, which onScrollStateChanged and
        // onPullUpRefreshComplete both respect. True only clears that state and leaves a running
        // load alone.
        if (!hasMoreData && loadMoreFooter != null) {
            loadMoreFooter.setState(LoadingStates.State.NO_MORE_DATA);
        } else if (hasMoreData && loadMoreFooter != null
                && loadMoreFooter.getState() == LoadingStates.State.NO_MORE_DATA) {
            loadMoreFooter.setState(LoadingStates.State.RESET);
        }
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // The base updates only its own pulled footer, so the scroll-load row is set to REFRESHING
        // here as well.
        if (loadMoreFooter != null) {
            loadMoreFooter.setState(LoadingStates.State.REFRESHING);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // A NO_MORE_DATA state set before completing is kept, so the end-of-data hint stays shown.
        if (loadMoreFooter != null && loadMoreFooter.getState() != LoadingStates.State.NO_MORE_DATA) {
            loadMoreFooter.setState(LoadingStates.State.RESET);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemVisible(listView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemVisible(listView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads when the list is idle or flinging with its last row shown, scroll loading is on
        // and more data remains. startLoading's own guard stops repeat calls while a load runs.
        if (isScrollLoadEnabled() && (loadMoreFooter == null || loadMoreFooter.getState() != LoadingStates.State.NO_MORE_DATA)
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isReadyForPullUp()) {
            startLoading();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** True when the list is empty or its first row is fully shown at the top. */
    static boolean isFirstItemVisible(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (list.getFirstVisiblePosition() > 0) {
            return false;
        }
        // Row 0 is on screen; it counts as fully shown when its top is not above the list's top
        // padding.
        return list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /** True when the list is empty or its last row is fully shown at the bottom. */
    static boolean isLastItemVisible(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int last = adapter.getCount() - 1;
        int lastVisible = list.getLastVisiblePosition();
        // Worked case: 10 items give last = 9, so a last visible position of 7 or less returns
        // false at once.
        if (lastVisible < last - 1) {
            return false;
        }
        // Converts the adapter position to a child index, clamped to the last child in case there
        // are fewer children.
        int childIndex = Math.min(lastVisible - list.getFirstVisiblePosition(), list.getChildCount() - 1);
        View child = list.getChildAt(childIndex);
        return child != null && child.getBottom() <= list.getBottom();
    }
}
