/*
 * ScrollView that intercepts a touch stream only when its own logic would and the gesture is
 * mostly vertical, leaving horizontal drags to its children.
 */
package com.zennorix.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener());

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The non-short-circuit & makes the detector see every event, including down, so it can
        // track the gesture. For example, distances of dx=10 and dy=3 make onScroll return false,
        // so no intercept happens.
        return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
