/*
 * Gives an MListView the same pull-to-refresh behaviour, using PullToRefreshListView's static
 * first and last item checks on it. No scroll listener is attached here, so setScrollLoadEnabled
 * only stores the flag and scroll loading never starts.
 */
package com.zennorix.support.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zennorix.support.mlistview.MListView;

/**
 * Pull-to-refresh around an {@link MListView}.
 */
public class PullToRefreshMListView extends PullToRefreshBase<MListView> {

    public PullToRefreshMListView(Context context) {
        this(context, null);
    }

    public PullToRefreshMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return new MListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return PullToRefreshListView.isFirstItemVisible(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullUp() {
        return PullToRefreshListView.isLastItemVisible(getRefreshableView());
    }
}
