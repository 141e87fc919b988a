/*
 * Gives a RelativeLayout the same size reporting: after each size change, the optional listener
 * receives this layout along with its new and old width and height, so one listener can serve
 * several layouts.
 */
package com.zennorix.huijiao.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可改变大小的relativelayout
 */
public class ResizeRelativeLayout extends RelativeLayout {

	/** 接口监听器 */
	public interface OnResizeListener {
		void OnResize(ResizeRelativeLayout view, int w, int h, int oldw, int oldh);
	}

	private OnResizeListener resizeListener;

	public void setOnResizeListener(OnResizeListener resizeListener) {
		this.resizeListener = resizeListener;
	}

	public ResizeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    // 系统内部调用
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.OnResize(ResizeRelativeLayout.this, w, h, oldw, oldh);
		}
	}
}
