// Stand-in for SmartRefreshLayout 1.x's RefreshHeader: a view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Called by the layout when refreshing starts (true) or ends (false). */
    void onRefreshing(boolean refreshing);
}
