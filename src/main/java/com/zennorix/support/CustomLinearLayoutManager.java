/*
 * A RecyclerView LinearLayoutManager with a flag, on at first, that lets callers turn vertical
 * scrolling off and back on.
 */
package com.zennorix.support;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose vertical scrolling can be switched off.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // When the flag is off, vertical scrolls are refused; in horizontal orientation super
        // already says no, so the flag changes nothing there.
        return scrollEnabled && super.canScrollVertically();
    }
}
