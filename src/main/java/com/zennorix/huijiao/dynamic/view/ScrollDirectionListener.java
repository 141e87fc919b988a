/*
 * Reports a list's scroll direction to the up, down and stop hooks a subclass supplies. onScroll
 * compares the first visible row with the one it saw last. When the row has changed, the row index
 * alone decides the direction. When it is the same row, its top edge must have moved past the
 * threshold. setListView must be called first, or every scroll is ignored.
 */
package com.zennorix.huijiao.dynamic.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells a list's scroll direction: down() when the list moves on toward later items by more than
 * the threshold in pixels, up() when it moves back, stop() when scrolling ends.
 */
public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {
    private AbsListView listView;
    private int scrollThreshold;
    private int lastFirstVisibleItem;
    private int lastTop;

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    public void setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            stop();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView == null || listView.getChildCount() == 0) {
            return;
        }
        View first = listView.getChildAt(0);
        int top = first.getTop();
        if (firstVisibleItem == lastFirstVisibleItem) {
            // Positive when the row's top has moved up. With lastTop 0, top -30 and threshold 20,
            // delta is 30 and down() fires.
            int delta = lastTop - top;
            if (Math.abs(delta) > scrollThreshold) {
                if (delta > 0) {
                    down();
                } else {
                    up();
                }
                // lastTop moves only when a hook fires, so small moves add up until together they
                // pass the threshold.
                lastTop = top;
            }
        } else {
            // A change of first row fires a hook whatever the threshold.
            if (firstVisibleItem > lastFirstVisibleItem) {
                down();
            } else {
                up();
            }
            lastFirstVisibleItem = firstVisibleItem;
            lastTop = top;
        }
    }

    protected abstract void up();

    protected abstract void down();

    protected abstract void stop();
}
