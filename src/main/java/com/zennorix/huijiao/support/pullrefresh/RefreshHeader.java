package com.zennorix.huijiao.support.pullrefresh;

import android.view.View;

/**
 * The view a PullToRefreshBase shows above its content while it is pulled down.
 */
public interface RefreshHeader {
    View getView();

    void setState(RefreshState state);

    RefreshState getState();

    /** factor: how far the header is pulled out, 1 meaning fully. */
    void onPull(float factor);

    void setLastRefreshTime(String timeStr);
}
