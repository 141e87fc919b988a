/*
 * RelativeLayout whose touch interception can be decided by a pluggable listener. When a listener
 * is set, its answer fully replaces the default, and returning true takes the gesture away from
 * child views. Setting the listener back to null restores the standard behaviour.
 */
package com.zennorix.huijiao.hotline.live.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
	
	private TouchInterceptListener touchInterceptListener;
	
    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
    	if(touchInterceptListener == null)
    		return super.onInterceptTouchEvent(paramMotionEvent);
    	else
    		return touchInterceptListener.onTouch();
    }
    
    public void setOnInterceptTouchListener(TouchInterceptListener listener){
    	touchInterceptListener = listener;
    }
    
    /**
     * Callback asked, for each intercept check, whether this layout should take the touch events.
     */
    public interface TouchInterceptListener{
    	
    	/**
    	 * 是否拦截触摸事件
    	 */
    	public boolean onTouch();
    }
    
}
