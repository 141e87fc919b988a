/*
 * Adds to WebView a test of whether its page can still scroll up or down, worked out from the
 * view's vertical scroll offset, range and extent.
 */
package com.zennorix.huijiao.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ExtendedWebView(Context context) {
        super(context);
    }

    /**
     * A negative direction asks about scrolling up and any other value about scrolling down; down
     * stops one pixel early, so with a range of 600 an offset of 599 already reports false.
     */
    public boolean canScrollVertical(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

}
