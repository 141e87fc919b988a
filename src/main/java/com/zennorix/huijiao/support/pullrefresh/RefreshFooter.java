package com.zennorix.huijiao.support.pullrefresh;

import android.view.View;

/**
 * The view a PullToRefreshBase shows below its content while it loads more.
 */
public interface RefreshFooter {
    View getView();

    void setState(RefreshState state);

    RefreshState getState();
}
