// Stand-in for ScrollableLayout's ScrollLayoutHelper: tracks the page whose view scrolls under the
// header, and tells whether that view is scrolled to its top.
package com.scrollablelayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scrollablelayout.a.a_2;

public class ScrollLayoutHelper {
    private a_2 currentContainer;

    public interface ScrollableContainer extends a_2 {
    }

    public void setCurrentScrollableContainer(a_2 container) {
        currentContainer = container;
    }

    /** True when there is no page, or its view cannot scroll further up. */
    public boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    public static boolean isRecyclerViewTop(RecyclerView recyclerView) {
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }
}
