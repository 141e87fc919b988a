/*
 * ViewPager whose swipe paging is off until setScroll(true). While it is off, touch events are
 * neither intercepted nor consumed, so they pass on to child views and parents.
 */
package com.zennorix.huijiao.hotline.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不允许滑动
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled;  //默认不允许viewpager行为

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean enabled){
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here keeps the pager from taking gestures away from its pages.
        if(scrollEnabled)
        return super.onInterceptTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollEnabled)
            return super.onTouchEvent(ev);
        return false;
    }
}
