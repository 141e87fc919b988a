/*
 * A ViewPager that reports touch down and touch up to an optional TouchWatcher before normal
 * dispatch, and that ignores touches while it holds no child views.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zennorix.huijiao.utils.AppLogUtil;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null means nothing is reported; setTouchWatcher with null stops reporting.
     */
    private TouchWatcher touchWatcher;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppLogUtil.info("TEST_LIST_PAGER", "VP dispatchTouchEvent " + ev.getAction());
        // Raw action compare: only ACTION_DOWN, ACTION_UP and ACTION_CANCEL notify the watcher;
        // a cancel is reported as a touch up. Pointer events are not reported.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && touchWatcher != null){
            touchWatcher.onTouchDown();
        }else if((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && touchWatcher != null){
            touchWatcher.onTouchUp();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // With item 0 and no children the pager declines the event, so it does not consume the
        // gesture.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The same empty-pager check here stops the pager from intercepting touches meant for its
        // parent's other handling.
        if (getCurrentItem() == 0 && getChildCount() == 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchWatcher(TouchWatcher listener){
        touchWatcher = listener;
    }

    /**
     * Both callbacks run during dispatch, before the ViewPager itself handles the event.
     */
    public interface TouchWatcher{
        public void onTouchDown();
        public void onTouchUp();
    }
}
