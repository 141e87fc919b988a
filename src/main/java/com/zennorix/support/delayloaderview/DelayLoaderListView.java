/*
 * Ties a pull-to-refresh list's image loading to scrolling, but only when the adapter is a
 * DelayLoaderAdapter. Any scroll locks its loader. When scrolling stops, the loader gets the
 * visible data range and those rows' image urls, and then each visible row rebinds its images.
 * onScroll reports when the last item is in view, and updateView rebinds one on-screen row.
 */
package com.zennorix.support.delayloaderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennorix.support.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;

/**
 * A pull-to-refresh list that holds image loading back while it scrolls (see
 * {@link DelayLoaderAdapter}) and tells a listener when its last row comes into view.
 */
public class DelayLoaderListView extends PullToRefreshListView {

    public interface OnFooterShownListener {
        void onFooterShown();
    }

    public interface OnScrollPositionChangedListener {
        void onFooterShown();
    }

    private DelayLoaderAdapter delayAdapter;
    private OnScrollPositionChangedListener positionListener;
    private boolean updateLabelHidden;

    public DelayLoaderListView(Context context) {
        this(context, null);
    }

    public DelayLoaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        // Any other adapter clears the field, so scrolling then leaves image loading alone.
        delayAdapter = adapter instanceof DelayLoaderAdapter ? (DelayLoaderAdapter) adapter : null;
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollPositionChangedListener(OnScrollPositionChangedListener listener) {
        positionListener = listener;
    }

    public void hideHeaderLastUpdateLable() {
        // The flag makes every later setLastUpdatedLabel call do nothing.
        updateLabelHidden = true;
        getHeaderLoadingLayout().setLastUpdatedLabel(null);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        if (!updateLabelHidden) {
            super.setLastUpdatedLabel(label);
        }
    }

    /** Images of every row load again, as on the first show. */
    public void setFirstload() {
        if (delayAdapter != null && delayAdapter.getDelayLoader() != null) {
            delayAdapter.getDelayLoader().setFirstload();
        }
    }

    /** Binds the row at position again if it is on screen. */
    public void updateView(int position) {
        ListView list = getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // For example, with 1 header, first visible list position 3 and data position 5, the row
        // is child 3.
        int index = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        if (adapter == null || position < 0 || index < 0 || index >= list.getChildCount()) {
            return;
        }
        // The adapter that ListView returns counts header rows, hence the list position. The
        // on-screen child goes in as convertView, so the row is rebound in place.
        adapter.getView(position + list.getHeaderViewsCount(), list.getChildAt(index), list);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (delayAdapter == null || delayAdapter.getDelayLoader() == null) {
            return;
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            int headers = getRefreshableView().getHeaderViewsCount();
            // Visible list positions are shifted to data positions and clipped to the data, which
            // skips header and footer rows. For example, 1 header, visible 0 to 8 and 5 items give
            // 0 to 4. An empty list gives 0 to -1, and both loops do nothing.
            int first = Math.max(0, view.getFirstVisiblePosition() - headers);
            int last = Math.min(delayAdapter.getCount() - 1, view.getLastVisiblePosition() - headers);
            delayAdapter.getDelayLoader().setViewZone(first, last);
            ArrayList<String> urls = new ArrayList<>();
            for (int i = first; i <= last; i++) {
                String url = delayAdapter.getItemImageUrl(i);
                if (url != null) {
                    urls.add(url);
                }
            }
            delayAdapter.getDelayLoader().unLock(urls, getContext());
            for (int i = first; i <= last; i++) {
                View child = view.getChildAt(i + headers - view.getFirstVisiblePosition());
                if (child != null) {
                    delayAdapter.updataIndex(child, i);
                }
            }
        } else {
            delayAdapter.getDelayLoader().lock();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // totalItemCount includes header and footer rows. This check runs on every scroll callback
        // while the last item shows, so the listener can fire many times in a row.
        if (positionListener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            positionListener.onFooterShown();
        }
    }
}
