// Stand-in for SmartRefreshLayout 1.x's RefreshFooter: a view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** Called by the layout when loading starts (true) or ends (false). */
    void onLoading(boolean loading);

    /** Called when the layout has no more data to load, or has more again. */
    void setNoMoreData(boolean noMoreData);
}
