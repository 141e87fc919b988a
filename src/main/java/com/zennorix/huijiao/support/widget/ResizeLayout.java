/*
 * Reports this layout's own size changes. onSizeChanged forwards the new and old width and height
 * to the single listener set with setOnResizeListener, if one is set. The measure and layout
 * overrides only pass through to LinearLayout.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可改变大小的layout
 */
public class ResizeLayout extends LinearLayout {

	/**
	 * 接口监听器
	 */
	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener resizeListener;

	public void setOnResizeListener(OnResizeListener resizeListener) {
		this.resizeListener = resizeListener;
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override 
    protected void onMeasure(		
            int widthMeasureSpec, 		
            int heightMeasureSpec) 
    { 
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
    } 

    @Override 
    protected void onLayout( 
            boolean changed, 
            int left, 
            int top, 
            int right, 
            int bottom) 
    { 
        super.onLayout(changed, left, top, right, bottom); 
    } 
    
    // 系统内部调用
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener runs after the superclass has handled the change and receives sizes in
		// pixels; with no listener set, size changes go unreported.
		if (resizeListener != null) {
			resizeListener.OnResize(w, h, oldw, oldh);
		}
	}
}
