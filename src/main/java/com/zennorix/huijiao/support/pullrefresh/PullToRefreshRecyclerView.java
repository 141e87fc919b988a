/*
 * Supplies a RecyclerView as the content of the pull-to-refresh layout and uses its layout manager
 * to tell whether the list is at its first or last item. The base class uses these answers to
 * decide when a drag means refresh or load more. A scroll listener also starts loading when the
 * list comes to rest on its last item in mode 1. Linear, grid and staggered grid layout managers
 * are handled; any other, or none once the adapter has items, makes the edge checks throw.
 */
package com.zennorix.huijiao.support.pullrefresh;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.huijiao.utils.AppLog;

public class PullToRefreshRecyclerView extends PullToRefreshBase {

    @Override
    protected View createContentView(Context context, AttributeSet attrs, int viewId) {
        return createRecyclerView(context, attrs, viewId);
    }

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected RecyclerView createRecyclerView(Context context, AttributeSet attrs, int viewId) {
        // Built with this layout's attributes, so XML attributes also reach the list; the id is
        // passed in by the base class.
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setId(viewId);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // mode 1 loads more automatically once scrolling stops at the end
                if (loadMoreMode == 1 && hasMoreData()) {
                    // startLoadingMore itself skips a second start while one is already running.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && isReadyForLoadMore()) {
                        startLoadingMore();
                    }
                }
            }
        });

        return recyclerView;
    }


    /**
     * An empty or missing adapter counts as being at the top, so an empty list can still be pulled
     * to refresh. Otherwise the first completely visible item must be position 0; a first item
     * taller than the list gives -1 and blocks the pull.
     */
    @Override
    public boolean isReadyForRefresh() {
        boolean result;

        RecyclerView.Adapter adapter = ((RecyclerView) contentView).getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            result = true;
        } else {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) contentView).getLayoutManager();
            int pos;
            if (layoutManager instanceof LinearLayoutManager) {
                pos = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                pos = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Each span reports its own first fully visible item, and the smallest real one is
                // used.
                int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPositions(lastPositions);
                pos = findMinPosition(lastPositions);
            } else {
                throw new IllegalArgumentException("暂不支持自定义布局");
            }

            result = (pos == 0);
        }

        return result;
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        super.setLoadMoreEnable(enable);
    }

    @Override
    public boolean isReadyForLoadMore() {
        boolean result;

        RecyclerView.Adapter adapter = ((RecyclerView) contentView).getAdapter();
        // With no items there is nothing to load after, so load more is never triggered.
        if (adapter == null || adapter.getItemCount() == 0) {
            result = false;
        } else {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) contentView).getLayoutManager();
            int pos;
            if (layoutManager instanceof LinearLayoutManager) {
                pos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                pos = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(lastPositions);
                // Example: spans reporting [9, 11] with 12 items give 11, the last index, so the
                // check is true.
                pos = findMaxPosition(lastPositions);
            } else {
                throw new IllegalArgumentException("暂不支持自定义布局");
            }

            result = (pos == ((RecyclerView) contentView).getAdapter().getItemCount() - 1);
        }

        return result;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception from restoring saved state is logged with the class name and not rethrown.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            AppLog.e(PullToRefreshRecyclerView.class.getSimpleName(), e);
        }
    }

    /**
     * Returns the smallest position across all spans, ignoring spans with no position (-1).
     */
    private int findMinPosition(int[] positions) {
        // Returns -1 when no span has a position or the array is empty. Example: [3, 0, -1] gives
        // 0.
        int min = -1;
        for (int pos : positions) {
            if (pos >= 0 && (min < 0 || pos < min)) {
                min = pos;
            }
        }
        return min;
    }

    private int findMaxPosition(int[] positions) {
        // Seeded with positions[0], so at least one entry is expected; -1 entries lose to any real
        // position, so [5, -1, 7] gives 7.
        int max = positions[0];
        for (int pos : positions) {
            max = Math.max(max, pos);
        }
        return max;
    }
}
