/*
 * Extends ScrollView to pass each change of scroll offset, together with the view itself, to one
 * optional listener after the view's own handling.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to a listener (the profile page fades its title bar in
 * with it).
 */
public class GradationScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    private ScrollViewListener scrollViewListener;

    public GradationScrollView(Context context) {
        super(context);
    }

    public GradationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, scrolling works as in a plain ScrollView; setting a new listener
        // replaces the old one.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
